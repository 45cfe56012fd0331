/*
 * Keeps up to 100 breeding records and persists them as ints in the record store: the count at
 * offset 4851, then five animal ids per record. saveRecords maps names to ids through
 * AnimalCatalog, and loadRecords reads them back through GameManager and maps the ids back to
 * names. addRecord drops a record whose parents are the same as the last one, trims the oldest,
 * saves, and bumps changeCount. drawLabel draws an item's icon, a border chosen by its hint mark,
 * and its localized name.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HighScoreList {

	public Vector entries;
	/**
	 * Goes up once for each record actually stored, so callers can tell the list has changed.
	 */
	public int changeCount;
	public final MainScreen host;
	public int rowHeight;
	public int visibleRows;
	public int totalHeight;

	public HighScoreList(MainScreen host) {
		this.entries = new Vector();
		this.changeCount = 0;
		this.host = host;
		this.rowHeight = 48;
		// For example, with a screen height of 320: (320-16-40)/48 = 5 rows, giving a totalHeight
		// of 240.
		this.visibleRows = (this.host.screenHeight - 16 - 40) / this.rowHeight;
		this.totalHeight = this.visibleRows * this.rowHeight;
	}

	final void saveRecords() {
		GameManager.getInstance().getContext();
		ResourceManager.writeInt(this.entries.size(), 4851);
		// Each record takes 20 bytes, so record i starts at 4855 + 20*i; record 2 starts at 4895.
		int offset = 4855;
		int[] ids = new int[5];
		AnimalCatalog animalCatalog = AnimalCatalog.getInstance();
		for(int i = 0; i < this.entries.size(); ++i) {
			Event event = (Event)this.entries.elementAt(i);
			ids[0] = animalCatalog.getIdByName(event.parent1);
			ids[1] = animalCatalog.getIdByName(event.parent2);
			ids[2] = animalCatalog.getIdByName(event.result1);
			ids[3] = animalCatalog.getIdByName(event.result2);
			ids[4] = animalCatalog.getIdByName(event.result3);
			for(int ai = 0; ai < ids.length; ++ai) {
				ResourceManager.writeInt(ids[ai], offset);
				offset += 4;
			}
		}
		// The store is saved once, after every int has been written.
		ResourceManager.saveRecordStore();
	}

	public final void loadRecords() {
		this.entries.removeAllElements();
		GameManager.getInstance();
		// With nothing stored, the count defaults to 0 and the list stays empty.
		int count = GameManager.getInt(4851, 0);
		int[] ids = new int[5];
		int offset = 4851 + 4;
		AnimalCatalog animalCatalog = AnimalCatalog.getInstance();
		for(int i = 0; i < count; ++i) {
			for(int ai = 0; ai < ids.length; ++ai) {
				// A missing slot reads as -1.
				ids[ai] = GameManager.getInt(offset, -1);
				offset += 4;
			}
			String name0 = animalCatalog.getNameById(ids[0]);
			String name1 = animalCatalog.getNameById(ids[1]);
			String name2 = animalCatalog.getNameById(ids[2]);
			String name3 = animalCatalog.getNameById(ids[3]);
			String name4 = animalCatalog.getNameById(ids[4]);
			Event event = new Event(name0, name1, name2, name3, name4);
			this.entries.addElement(event);
			this.host.itemsByKey.get(name0);
			this.host.itemsByKey.get(name1);
			this.host.itemsByKey.get(name2);
			// The last two result names can be empty, and only non-empty ones are looked up.
			if(name3.length() > 0) {
				this.host.itemsByKey.get(name3);
			}
			if(name4.length() > 0) {
				this.host.itemsByKey.get(name4);
			}
		}
	}

	final void addRecord(Event event) {
		// Only the newest record is checked, and its parent names are compared with ==, which is
		// reference identity.
		if(this.entries.size() > 0) {
			Event last = (Event)this.entries.elementAt(this.entries.size() - 1);
			if(last.parent1 == event.parent1 && last.parent2 == event.parent2) {
				return;
			}
		}
		this.entries.addElement(event);
		// Beyond 100 records, the oldest are removed from the front.
		while(this.entries.size() > 100) {
			this.entries.removeElementAt(0);
		}

		// Every accepted record rewrites the whole list to the store.
		this.saveRecords();
		++this.changeCount;
	}

	public final void drawLabel(Graphics g, String label, float x, float y, float heightScale) {
		this.drawLabelWithAlpha(g, label, x, y, heightScale, 255);
	}

	public final void drawLabelWithAlpha(Graphics g, String label, float x, float y, float heightScale, int alpha) {
		// An empty label draws nothing.
		if(label.length() == 0) {
			return;
		}
		StageInfo item = (StageInfo)this.host.itemsByKey.get(label);
		// A label with no item draws nothing and runs AnimalTable.initTables instead.
		if(item != null) {
			if(item.icon != null) {
				item.icon.setColor(255, 255, 255, 255);
				// The icon is 44 wide and one row high, times heightScale.
				item.icon.drawScaled(g, x, y, 44, this.rowHeight * heightScale);
				item.icon.setColor(255, 255, 255, 255);
				// Hint marks 0, 1 and 2 pick the black, gray or dotted border; any other value
				// draws no border.
				switch(item.hintMark) {
					case 0:
						this.host.blackBorderIcon.setColor(255, 255, 255, 255);
						this.host.blackBorderIcon.drawScaled(g, x, y, 44, 44 * heightScale);
						this.host.blackBorderIcon.setColor(255, 255, 255, 255);
						break;
					case 1:
						this.host.grayBorderIcon.setColor(255, 255, 255, 255);
						this.host.grayBorderIcon.drawScaled(g, x, y, 44, 44 * heightScale);
						this.host.grayBorderIcon.setColor(255, 255, 255, 255);
						break;
					case 2:
						this.host.dottedBorderIcon.setColor(255, 255, 255, 255);
						this.host.dottedBorderIcon.drawScaled(g, x, y, 44, 44 * heightScale);
						this.host.dottedBorderIcon.setColor(255, 255, 255, 255);
				}
				int maxWidth = (int)item.icon.x - 6;
				String localizedName = AnimalCatalog.getInstance().getLocalizedName(item.name);
				ResourceManager.drawText(g, localizedName, (int)x + 6, (int)(y + item.icon.y - ResourceManager.measureText(localizedName, maxWidth)), 20, maxWidth);
			}

		} else {
			(new AnimalTable()).initTables();
		}
	}
}
