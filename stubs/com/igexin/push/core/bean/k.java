// Stand-in for the push SDK's class com.igexin.push.core.bean.k (an item of the grid policy list),
// written for this project from its callers.
package com.igexin.push.core.bean;

public class k {
}
