/*
 * Lazily creates and returns one shared instance of the concrete AppCCloud helper.
 */
package com.ralnelia.appc;

public	final	class	TSAppcHelperImple	extends	TSAppcHelper	{

	private static TSAppcHelperImple singletone;
    public 	static TSAppcHelperImple	getInstance() {
		if( singletone == null)
			singletone = new TSAppcHelperImple();
		return	singletone;
	}


}
