package com.doding.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the doding library's list of ads.
 */
public class TjBin {

	private List<TjAtom> atoms = new ArrayList<TjAtom>();

	public List<TjAtom> getAtoms() {
		return atoms;
	}
}
