package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// - Gestisce gli effetti attivi, indicizzati per chiave e in ordine di inserimento
public final class EffectManager {


	/**
	 * byKey finds slots by key, and ordered keeps insertion order for painting and updating.
	 */
	private Hashtable byKey;
	private Vector ordered;

	public EffectManager() {
		this.byKey = new Hashtable();
		this.ordered = new Vector();
	}

	// - Libera tutti gli effetti presenti
	public final void releaseAll() {
		// Every slot is released before both collections are emptied.
		Enumeration i = this.byKey.elements();
		while (i.hasMoreElements())
			((EffectSlot) i.nextElement()).release();
		this.ordered.removeAllElements();
		this.byKey.clear();
	}


	// - Disegna tutti gli effetti
	public final void paintAll(Graphics g, int x, int y, int route) {
		int i = 0;
		while (i < this.ordered.size()) {
			((EffectSlot) this.ordered.elementAt(i)).paint(g, x, y, route);
			i++;
		}
	}

	// - Aggiunge un effetto o aggiorna quello con la stessa chiave
	public final void add(short effectId, String x, int y, int w, boolean obfuscate) {
		EffectSlot h = (EffectSlot) this.byKey.get(x);
		if (h == null) {
			h = new EffectSlot(effectId, x, y, w, obfuscate);
			this.byKey.put(x, h);
			this.ordered.addElement(h);
		} else {
			h.setEffectId(effectId);
			h.setOffset(y, w);
			h.setMirror(obfuscate);
		}
	}

	public final void updateAll() {
		int i = 0;
		while (i < this.ordered.size()) {
			((EffectSlot) this.ordered.elementAt(i)).update();
			i++;
		}
	}
}
