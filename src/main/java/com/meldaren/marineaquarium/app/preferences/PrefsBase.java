/*
 * Observer list for preference groups. Notify calls notifyChanged on every attached observer in
 * attach order; an observer attached twice is called twice, and Detach removes one occurrence.
 */
package com.meldaren.marineaquarium.app.preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class PrefsBase
{
	private List _observers = new ArrayList();

	public void Attach(IObserver observer)
	{
		_observers.add(observer);
	}

	public void Detach(IObserver observer)
	{
		_observers.remove(observer);
	}

	public void Notify()
	{
		Iterator iter = _observers.iterator();
		while (iter.hasNext())
		{
			((IObserver)iter.next()).notifyChanged();
		}
	}
}
