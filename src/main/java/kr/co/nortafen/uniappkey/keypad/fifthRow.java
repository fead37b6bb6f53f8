package kr.co.nortafen.uniappkey.keypad;

public class fifthRow
{
		/**
		 * Fixed notice string for this class; no other member reads it here.
		 */
		public static String copyright="Copyright(C) 2017 Example Corp.";

}
