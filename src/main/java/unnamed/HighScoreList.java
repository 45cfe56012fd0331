package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HighScoreList {

	public Vector entries;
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
		// With a 320-pixel screen, (320 - 16 - 40) / 48 = 5 rows and totalHeight 240.
		this.visibleRows = (this.host.screenHeight - 16 - 40) / this.rowHeight;
		this.totalHeight = this.visibleRows * this.rowHeight;
	}

	final void saveRecords() {
		GameManager gameManager = GameManager.getInstance();
		gameManager.getContext();
		// The count sits at offset 4851. Each entry follows as five 4-byte ints from 4855, so
		// entry i starts at 4855 + 20*i. loadRecords reads this same layout.
		ResourceManager.writeInt2(this.entries.size(), 4851);
		int v0 = 4855;
		int[] v1 = new int[5];
		AnimalCatalog animalCatalog = AnimalCatalog.getInstance();
		for(int i = 0; i < this.entries.size(); ++i) {
			Event event = (Event)this.entries.elementAt(i);
			// Names are stored as catalog ids and turned back into names on load.
			v1[0] = animalCatalog.getIdByName(event.first);
			v1[1] = animalCatalog.getIdByName(event.second);
			v1[2] = animalCatalog.getIdByName(event.third);
			v1[3] = animalCatalog.getIdByName(event.fourth);
			v1[4] = animalCatalog.getIdByName(event.fifth);
			for(int ai = 0; ai < v1.length; ++ai) {
				ResourceManager.writeInt2(v1[ai], v0);
				v0 += 4;
			}
		}
		ResourceManager.saveRecordStore();
	}

	public final void loadRecords() {
		this.entries.removeAllElements();
		GameManager.getInstance();
		int v1 = GameManager.getInt(4851, 0);
		int[] v0 = new int[5];
		int v2 = 4851 + 4;
		AnimalCatalog animalCatalog = AnimalCatalog.getInstance();
		for(int i = 0; i < v1; ++i) {
			for(int ai = 0; ai < v0.length; ++ai) {
				// A missing slot reads as -1.
				v0[ai] = GameManager.getInt(v2, -1);
				v2 += 4;
			}
			String name0 = animalCatalog.getNameById(v0[0]);
			String name1 = animalCatalog.getNameById(v0[1]);
			String name2 = animalCatalog.getNameById(v0[2]);
			String name3 = animalCatalog.getNameById(v0[3]);
			String name4 = animalCatalog.getNameById(v0[4]);
			Event event = new Event(name0, name1, name2, name3, name4);
			this.entries.addElement(event);
			this.host.itemsByKey.get(name0);
			this.host.itemsByKey.get(name1);
			this.host.itemsByKey.get(name2);
			// The fourth and fifth names may be empty.
			if(name3.length() > 0) {
				this.host.itemsByKey.get(name3);
			}
			if(name4.length() > 0) {
				this.host.itemsByKey.get(name4);
			}
		}
	}

	final void addRecord(Event v) {
		if(this.entries.size() > 0) {
			Event e1 = (Event)this.entries.elementAt(this.entries.size() - 1);
			// These are compared with ==, so only the same String instances count as a repeat of
			// the last entry.
			if(e1.first == v.first && e1.second == v.second) {
				return;
			}
		}
		this.entries.addElement(v);
		// Only the newest 100 entries are kept, which bounds the stored data at 4855 + 2000 bytes.
		while(this.entries.size() > 100) {
			this.entries.removeElementAt(0);
		}

		this.saveRecords();
		++this.changeCount;
	}

	public final void drawLabel(Graphics g, String label, float x, float y, float p6) {
		this.drawLabelWithAlpha(g, label, x, y, p6, 255);
	}

	public final void drawLabelWithAlpha(Graphics g, String label, float x, float y, float p6, int alpha) {
		// An empty label draws nothing.
		if(label.length() == 0) {
			return;
		}
		StageInfo item = (StageInfo)this.host.itemsByKey.get(label);
		if(item != null) {
			if(item.parent != null) {
				item.parent.setColor(255, 255, 255, 255);
				item.parent.drawScaled(g, x, y, 44, this.rowHeight * p6);
				item.parent.setColor(255, 255, 255, 255);
				// Progress 0, 1 and 2 pick the border icon; any other value draws no border.
				switch(item.progress) {
					case 0:
						this.host.blackBorderIcon.setColor(255, 255, 255, 255);
						this.host.blackBorderIcon.drawScaled(g, x, y, 44, 44 * p6);
						this.host.blackBorderIcon.setColor(255, 255, 255, 255);
						break;
					case 1:
						this.host.grayBorderIcon.setColor(255, 255, 255, 255);
						this.host.grayBorderIcon.drawScaled(g, x, y, 44, 44 * p6);
						this.host.grayBorderIcon.setColor(255, 255, 255, 255);
						break;
					case 2:
						this.host.dottedBorderIcon.setColor(255, 255, 255, 255);
						this.host.dottedBorderIcon.drawScaled(g, x, y, 44, 44 * p6);
						this.host.dottedBorderIcon.setColor(255, 255, 255, 255);
				}
				int v7 = (int)item.parent.x - 6;
				String v0 = AnimalCatalog.getInstance().getLocalizedName(item.name);
				ResourceManager.drawText(g, v0, (int)x + 6, (int)(y + item.parent.y - ResourceManager.measureText(v0, v7)), 20, v7);
			}

		} else {
			(new AnimalTable()).initTables();
		}
	}
}
