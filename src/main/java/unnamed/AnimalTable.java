/*
 * Builds the runtime lookup tables for the animal game from AnimalCatalog. initTables loads each
 * group's image and registers the group in statesByKey by name. It also registers a copy of each
 * animal in itemsByKey. syncTables later pushes the catalog's group field into those copies,
 * matched by name. rebuildList re-syncs, recomputes each group's unlocked flag from the found
 * flags of the registered items, and refills MainScreen.links from the recipes table. initTables
 * must run before rebuildList, because rebuildList expects every item's group to be a key in
 * statesByKey.
 */
package unnamed;

import java.util.Enumeration;

public final class AnimalTable {

	/**
	 * Rows of five names each; unused slots are empty
	 */
	private static String[] recipes = {
		"Anchovy", "Anchovy",    "Herring",   "",            "",
		"Anchovy", "Mosquito",   "Leech",     "",            "",
		"Anchovy", "Shrimp",     "Flounder",  "",            "",
		"Anchovy", "Snail",      "Shrimp",    "Mussel",      "",
		"Ant",     "Poult",      "Mosquito",  "",            "",
		"Bear",    "Penguin",    "Polar bear","",            "",
		"Beaver",  "Chicken",    "Duck",      "",            "",
		"Beaver",  "Duck",       "Duckbill",  "",            "",
		"Horse",   "Horse",      "Zebra",     "",            "",
		"Boar",    "Cow",        "Ox",        "",            "",
		"Bug",     "Butterfly",  "Ladybug",   "",            "",
		"Camel",   "Horse",      "Lama",      "",            "",
		"Cat",     "Cheetah",    "Jaguar",    "",            "",
		"Cat",     "Fox",        "Lynx",      "",            "",
		"Cat",     "Hamster",    "Mink",      "Squirrel",    "",
		"Cat",     "Herring",    "Piranha",   "",            "",
		"Cat",     "Lynx",       "Cheetah",   "",            "",
		"Cat",     "Rat",        "Dog",       "",            "",
		"Cat",     "Zebra",      "Lemur",     "",            "",
		"Chicken", "Chicken",    "Rooster",   "",            "",
		"Chicken", "Rooster",    "Poult",     "",            "",
		"Cobra",   "Lizard",     "Iguana",    "",            "",
		"Cobra",   "Herring",    "Eel",       "",            "",
		"Cockroach", "Ladybug",  "Ant",       "",            "",
		"Cockroach", "Grasshopper", "Mantis", "",           "",
		"Cockroach", "Mosquito", "Fly",       "",            "",
		"Cockroach", "Snail",    "Bug",       "",            "",
		"Cockroach", "Ant",      "Spider",    "",            "",
		"Coon",    "Elephant",   "Anteater",  "",            "",
		"Cow",     "Deer",       "Horse",     "",            "",
		"Cow",     "Donkey",     "Camel",     "",            "",
		"Cow",     "Penguin",    "Seal",      "",            "",
		"Crocodile", "Penguin",  "Hippo",     "",            "",
		"Crow",    "Osterich",   "Falcon",    "",            "",
		"Dog",     "Griffon",    "Hyena",     "",            "",
		"Dog",     "Magpie",     "Fox",       "",            "",
		"Donkey",  "Goat",       "Moose",     "",            "",
		"Duck",    "Osterich",   "Heron",     "",            "",
		"Eagle",   "Falcon",     "Hawk",      "",            "",
		"Eagle",   "Mole",       "Owl",       "",            "",
		"Egg",     "Egg",        "Chicken",   "",            "",
		"Fly",     "Hummingbird","Butterfly", "",            "",
		"Giraffe", "Hippo",      "Elephant",  "",            "",
		"Goat",    "Moose",      "Cow",       "",            "",
		"Goat",    "Ram",        "Donkey",    "",            "",
		"Gorilla", "Crocodile",  "Raptor",    "",            "",
		"Hamster", "Rat",        "Beaver",    "",            "",
		"Heron",   "Albatross",   "Stork",     "",            "",
		"Heron",   "Cat",         "Gopher",    "",            "",
		"Herring", "Duck",       "Penguin",   "",            "",
		"Herring", "Eel",        "Pike",      "",            "",
		"Horse",   "Tiger",      "Lion",      "",            "",
		"Hyena",   "Dog",        "Wolf",      "",            "",
		"Polar fox", "Duck",     "Seagull",   "",            "",
		"Dog",     "Eagle",      "Griffon",   "",            "",
		"Hyena",   "Fox",        "Jackal",    "",            "",
		"Kangaroo", "Bear",      "Koala",     "",            "",
		"Kangaroo", "Lizard",    "Frog",      "",            "",
		"Leech",   "Mosquito",   "Moth",      "",            "",
		"Leech",   "Cockroach",  "Snail",     "",            "",
		"Lemur",   "Squirrel",   "Monkey",    "",            "",
		"Leopard", "Moose",      "Antelope",  "",            "",
		"Lynx",    "Cheetah",    "Leopard",   "",            "",
		"Lynx",    "Leopard",    "Panther",   "",            "",
		"Lynx",    "Panther",    "Leopard",   "",            "",
		"Monkey",  "Donkey",     "Sloth",     "",            "",
		"Monkey",  "Penguin",    "Dolphin",   "",            "",
		"Moose",   "Lynx",       "Deer",      "",            "",
		"Mouse",   "Squirrel",   "Chinchilla", "",           "",
		"Mouse",   "Crow",       "Bat",       "",            "",
		"Mouse",   "Worm",       "Ant",       "",            "",
		"Mouse",   "Ant",        "Cockroach", "Mole",        "",
		"Mouse",   "Hamster",    "Cavy",      "",            "",
		"Mouse",   "Mosquito",   "Grasshopper", "",          "",
		"Mouse",   "Mouse",      "Rat",       "Cat",         "",
		"Mouse",   "Worm",       "Mole",      "",            "",
		"Osterich","Horse",      "Giraffe",   "",            "",
		"Ox",      "Monkey",     "Gorilla",   "",            "",
		"Panda",   "Gopher",     "Badger",    "",            "",
		"Peacock", "Chicken",    "Turkey",    "",            "",
		"Peacock", "Crow",       "Parrot",    "",            "",
		"Peacock", "Rooster",    "Osterich",  "",            "",
		"Pig",     "Cat",        "Goat",      "",            "",
		"Pig",     "Goat",       "Ram",       "Sheep",       "",
		"Pig",     "Mammoth",    "Boar",      "",            "",
		"Pigeon",  "Chicken",    "Peacock",   "",            "",
		"Pigeon",  "Duck",       "Swan",      "",            "",
		"Pigeon",  "Heron",      "Flamingo",  "",            "",
		"Pigeon",  "Rat",        "Crow",      "",            "",
		"Pigeon",  "Seal",       "Catfish",   "",            "",
		"Pike",    "Cobra",      "Lizard",    "",            "",
		"Pike",    "Piranha",    "Shark",     "",            "",
		"Piranha", "Duck",       "Eagle",     "",            "",
		"Polar bear", "Bear",    "Panda",     "",            "",
		"Polar bear", "Fox",     "Polar fox",  "",           "",
		"Polar bear", "Gorilla", "Yeti",      "",            "",
		"Porcupine", "Hamster",  "Hedgehog",  "",            "",
		"Poult",    "Chicken",    "Sparrow",   "",            "",
		"Poult",    "Mosquito",   "Kiwi",      "",            "",
		"Rabbit",   "Chinchilla", "Kangaroo",  "",            "",
		"Raptor",   "Mammoth",    "Dinosaur",  "",            "",
		"Rat",      "Mouse",      "Hamster",   "",            "",
		"Rat",      "Ant",        "Scorpion",  "",            "",
		"Rat",      "Crow",       "Magpie",    "",            "",
		"Rooster",  "Turkey",     "Goose",     "",            "",
		"Seagull",  "Cheetah",    "Albatross", "",            "",
		"Shark",    "Beaver",     "Bear",      "",            "",
		"Shark",    "Cow",        "Seacow",    "",            "",
		"Shark",    "Hippo",      "Whale",     "",            "",
		"Shark",    "Lizard",     "Crocodile", "",            "",
		"Shark",    "Whale",      "Cachalot",  "",            "",
		"Shrimp",   "Scorpion",   "Crab",      "",            "",
		"Shrimp",   "Trepang",    "Lobster",   "",            "",
		"Shrimp",   "Turtle",     "Trepang",   "",            "",
		"Snail",    "Duckbill",   "Turtle",    "",            "",
		"Sparrow",  "Crow",       "Cuckoo",    "",            "",
		"Sparrow",  "Mosquito",   "Hummingbird", "",          "",
		"Sparrow",  "Rooster",    "Woodpecker", "",           "",
		"Sparrow",  "Sparrow",    "Pigeon",    "",            "",
		"Spider",   "Fly",        "Mosquito",  "",            "",
		"Spider",   "Scorpion",   "Tarantula", "",            "",
		"Squirrel", "Beaver",     "Coon",      "Rabbit",      "",
		"Squirrel", "Coon",       "Porcupine", "",            "",
		"Squirrel", "Elephant",   "Mammoth",   "",            "",
		"Tarantula", "Chinchilla","Skunk",     "",            "",
		"Tarantula", "Worm",      "Cobra",     "",            "",
		"Turkey",   "Hippo",      "Pig",       "",            "",
		"Wolf",     "Dog",        "Dingo",     "",            "",
		"Woodpecker", "Hippo",    "Rhino",     "",            "",
		"Zebra",    "Fly",        "Bee",       "",            "",
		"Zebra",    "Panther",    "Tiger",     "",            ""
	};

	/**
	 * Package-private and empty. Of the shown methods only rebuildList needs an instance; the
	 * other two are static.
	 */
	AnimalTable() {
	}

	/**
	 * Loads the images of the groups and animals and registers them by name
	 */
	static void initTables() {	
		// One loading tick covers all group and animal images loaded below, not one tick per
		// image.
		MainScreen.getInstance().loadingTick();

		// The bound is fixed at 17, so AnimalCatalog.instance.groups must hold at least 17 entries
		// or this throws ArrayIndexOutOfBoundsException. A later group with the same name replaces
		// an earlier one in statesByKey.
		for (int i = 0; i < 17; i++) {
			ColorItem group = AnimalCatalog.instance.groups[i];
			// The image is created from the group's imagePath and kept in images[0]. The group is
			// registered under its name.
			group.images[0] = TextFactory.create(AnimalCatalog.instance.groups[i].imagePath);
			MainScreen.instance.statesByKey.put(group.name, group);
		}

		// The fixed bound of 137 requires the catalog's animals array to have at least that many
		// entries.
		for (int i = 0; i < 137; i++) {
			StageInfo animal = AnimalCatalog.instance.animals[i];
			// The id is the animal's index in the catalog array, so it stays stable as long as the
			// catalog order does.
			animal.id = i;
			animal.icon = TextFactory.create(AnimalCatalog.instance.animals[i].imagePath);
			// Resetting found here clears any earlier state in the catalog entries each time
			// initTables runs.
			animal.found = false;

			// registered as a copy
			StageInfo copy = new StageInfo(animal);
			// itemsByKey holds separate objects. Of the catalog fields, only the group is
			// carried over later, by syncTables.
			MainScreen.instance.itemsByKey.put(copy.name, copy);
		}

		StringTable translations = MainScreen.getInstance().animalNames;
		boolean hardMode = MainScreen.instance.hardMode;
	}

	/**
	 * Copies the descriptions of the catalog into the registered animals
	 */
	static void syncTables() {
		StageInfo[] animals = AnimalCatalog.instance.animals;

		// The id is reassigned the same way as in initTables, so syncTables gives correct ids even
		// if it runs on its own.
		for (int i = 0; i < 137; i++) {
			StageInfo animal = AnimalCatalog.instance.animals[i];
			animal.id = i;
			// The lookup goes by name, so catalog animals whose name was never registered are
			// skipped by the null check. Only group is copied, so found and the other fields of
			// the registered copy keep their own values.
			StageInfo item = MainScreen.instance.getItem(animal.name);
			if (item != null) {
			    item.group = animal.group;
			}
		}
	}

	/**
	 * Unlocks the groups of the active animals and rebuilds the link list
	 */
	public final void rebuildList() {
		// Running syncTables first makes item.group match the catalog before the lock and unlock
		// passes below read it.
		syncTables();

		MainScreen game = MainScreen.getInstance();

		// Every group named by a registered item is locked first, then the groups of active items
		// are unlocked. A group shared by active and inactive items therefore ends unlocked, and
		// groups no item names keep their previous flag. Each item's group must be a key in
		// statesByKey, because the lookup result is used without a null check.
		for (Enumeration items = game.itemsByKey.elements(); items.hasMoreElements();) {
			StageInfo item = (StageInfo)items.nextElement();
			ColorItem group = (ColorItem)game.statesByKey.get(item.group);
			group.unlocked = false;
		}

		for (Enumeration items = game.itemsByKey.elements(); items.hasMoreElements();) {
			StageInfo item = (StageInfo)items.nextElement();

			if (item.found) {
				ColorItem group = (ColorItem)game.statesByKey.get(item.group);
				group.unlocked = true;
			}
		}

		// only episodes 1 and 2 use the table
		MainScreen.instance.links.removeAllElements();
	    // Because links is emptied before this switch, any other episode number leaves the list
	    // empty.
	    switch (MainScreen.instance.episodeNumber) {
			case 1:
			case 2: {
			    // Row i becomes one Event from recipes[i*5] to recipes[i*5+4]. For example, i = 1
			    // reads indices 5 to 9: "Anchovy", "Mosquito", "Leech", "", "". Rows past index
			    // 130 are never read.
			    for (int i = 0; i < 131; i++) {
			        MainScreen.instance.links.addElement(new Event(
				    	recipes[i * 5 + 0],
				        recipes[i * 5 + 1],
				        recipes[i * 5 + 2],
				        recipes[i * 5 + 3],
				        recipes[i * 5 + 4]));
			    }
			}
			break;

			default:
			break;
		}
	}
}
