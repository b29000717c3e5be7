/*
 * Lays out count square slots in centred rows of at most five. The first slots show the images of
 * the gear's linkedIds, and an empty selected slot shows the cursor. setItem sizes the image array
 * to linkedIds, takes images already in ImageCache and requests the missing ones. paint and
 * loadImages fill the gaps later as images arrive. The size getters use the same column rule as
 * paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemGrid {
	private Image[] images;
	private int selectedIndex;
	private boolean hasSelection;
	private Painter cursor;
	private Gear item;
	private int count;// - Numero di slot
	private static final int SLOT_SIZE = 18;
	private static final int SLOT_SPACING = 22;
	public ItemGrid() {
		this.hasSelection = false;
		this.selectedIndex = -1;
	}

	/**
	 * Three slots give 3 columns and twelve give 5; a count of 0 still gives 1, so the divisions
	 * by the column count stay valid.
	 */
	private int columns() {
		if (this.count <= 5)
			return this.count > 0 ? this.count : 1;
		return 5;
	}

	public final int getHeight() {
		int c = columns();
		// Rows round up: 12 slots in 5 columns make 3 rows, and the height is 3*18 plus 2 gaps of
		// 4, which is 62.
		int rows = this.count > 0 ? (this.count + c - 1) / c : 1;
		return (rows * SLOT_SIZE) + ((rows - 1) << 2);
	}

	public final void clearSelection() {
		this.hasSelection = false;
		this.selectedIndex = -1;
	}

	public final void select(int index) {
		this.hasSelection = true;
		this.selectedIndex = index;
	}


	// - Disegna gli slot in righe centrate: quelli pieni con l'immagine dell'item collegato,
	// - quelli vuoti con il cursore se selezionati
	public final void paint(Graphics g, int x, int y) {
		int cols = columns();
		int filledCount = this.item != null
				&& this.item.linkedIds != null ? this.item.linkedIds.length
				: 0;
		for (int i = 0; i < this.count; i++) {
			// A slot's row and column come from its index; with 5 columns, index 7 falls in row 1,
			// column 2.
			int row = i / cols;
			int col = i % cols;
			int itemsInRow = Math.min(cols, this.count - row * cols);
			// Each row is centred on x. Its width is 18 per slot plus 4 per gap, so a last row of
			// 2 slots spans 40 and starts at x-20; slots then step 22 apart.
			int cx = x - ((itemsInRow * SLOT_SIZE) + ((itemsInRow - 1) << 2)) / 2 + col * SLOT_SPACING;
			int cy = row * SLOT_SPACING + y;
			// Slots below the length of linkedIds count as filled even when their id is -1, which
			// draws only the filled frame. Slots beyond that length are empty.
			if (i < filledCount) {
				g.setColor(5612786);
				g.fillRect(cx, cy, SLOT_SIZE, SLOT_SIZE);
				g.setColor(16767817);
				g.drawRect(cx, cy, SLOT_SIZE - 1, SLOT_SIZE - 1);
				if (this.item.linkedIds != null && i < this.item.linkedIds.length
						&& this.item.linkedIds[i] != -1) {
					// Fetches an image that reached the cache after setItem, so it appears without
					// another setItem call.
					if (this.images != null && this.images[i] == null && ImageCache
							.hasImage(this.item.linkedIds[i]))
						this.images[i] = ImageCache
								.getImage(this.item.linkedIds[i]);
					if (this.images != null && this.images[i] != null) {
						Image linkedImg = this.images[i];
						int imgX = cx + (SLOT_SIZE >> 1);
						int imgY = cy + (SLOT_SIZE >> 1);
						g.drawImage(linkedImg, imgX, imgY, Graphics.HCENTER | Graphics.VCENTER);
					}
				}
			} else {
				g.setColor(1521982);
				g.fillRect(cx, cy, SLOT_SIZE, SLOT_SIZE);
				g.setColor(2378093);
				g.drawRect(cx, cy, SLOT_SIZE - 1, SLOT_SIZE - 1);
				// The cursor only marks an empty slot; a selected filled slot draws nothing extra.
				if (this.hasSelection && i == this.selectedIndex
						&& this.cursor != null)
					this.cursor.paint(g, cx + (SLOT_SIZE >> 1), cy + (SLOT_SIZE >> 1), SLOT_SIZE);
			}
		}
	}

	/**
	 * count is independent of the length of linkedIds; any extra slots paint as empty.
	 */
	public final void setItem(Gear item, int count) {
		this.item = item;
		this.count = count;
		if (this.item != null && this.item.linkedIds != null) {
			this.images = new Image[this.item.linkedIds.length];
			for (int i = 0; i < this.item.linkedIds.length; i++) {
				int linkedId = this.item.linkedIds[i];
				if (linkedId != -1) {
					if (ImageCache.hasImage(linkedId))
						this.images[i] = ImageCache
								.getImage(linkedId);
					else
						Analytics.getInstance().requestImage(
								(byte) 1, (short) linkedId,
								(byte) -1); 
				} else
					this.images[i] = null;
			}
		} else
			this.images = null;
	}

	public final void setCursor(Painter cursor) {
		this.cursor = cursor;
	}

	public final int getWidth() {
		// The column count never exceeds 5, so the computed part is at most 5*22+40 = 150 and the
		// result is always 180.
		return Math.max(180, (columns() * SLOT_SPACING) + 40);
	}

	public final void loadImages() {
		if (this.images == null || this.item == null
				|| this.item.linkedIds == null)
			return;
		for (int i = 0; i < this.images.length; i++)
			if (this.images[i] == null && this.item.linkedIds[i] != -1
					&& ImageCache.hasImage(this.item.linkedIds[i]))
				this.images[i] = ImageCache
						.getImage(this.item.linkedIds[i]);
	}
}
