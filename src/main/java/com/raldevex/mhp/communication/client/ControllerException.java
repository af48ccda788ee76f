/*
 * Checked exception through which controllers report failures, keeping only the message text.
 */
package com.raldevex.mhp.communication.client;

public class ControllerException extends Exception 
{
	public ControllerException(String msg)
	{
		super(msg);
	}
}
