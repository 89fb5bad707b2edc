// Stand-in for the QQ sign-in SDK's callback interface, written for this project from its callers.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
