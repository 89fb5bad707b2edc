package com.sydalin.log;

import java.util.HashMap;
import java.util.Map;

public class STLogRequest {

	/** Parameters of the request URL. */
	public Map<String, String> queryParameters = new HashMap<String, String>();

	/** Parameters of the request body; they win over query parameters with the same key. */
	public Map<String, Object> parameters = new HashMap<String, Object>();

}
