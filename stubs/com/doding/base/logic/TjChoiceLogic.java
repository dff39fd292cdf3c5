package com.doding.base.logic;

import android.content.Context;
import android.content.pm.PackageManager;

import com.doding.base.model.TjAtom;
import com.doding.base.model.TjBin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the doding library's ad choice: the ads whose app is not installed yet.
 */
public class TjChoiceLogic {

	private Context context;

	public TjChoiceLogic(Context context) {
		this.context = context;
	}

	/**
	 * The atoms of the bin whose app is not installed on the device, in their order.
	 */
	public List<TjAtom> choiceAdList(TjBin bin) {
		List<TjAtom> chosen = new ArrayList<TjAtom>();
		for (TjAtom atom : bin.getAtoms()) {
			try {
				context.getPackageManager().getPackageInfo(atom.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				chosen.add(atom);
			}
		}
		return chosen;
	}
}
