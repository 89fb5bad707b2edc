package com.mj.game.common;

/**
 * Outcome of a registration, handed to the game's UserRegistedListener.
 */
public class RegisterMessage {
	private String result = "";
	private String registerMethod = "";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setRegisterMethod(String registerMethod) {
		this.registerMethod = registerMethod;
	}
}
