/*
 * Keeps a fixed table of animal entries and a table of group entries, both held by one lazily
 * created shared catalog. The three lookups each scan the animals array from the start and stop at
 * the first match: id to name, name to id, and name to a localized string. The localized lookup
 * takes the matching entry's nameTextId and passes it to ResourceManager.getString, and
 * SpritePainter.paintSpriteFaded calls it once for every item sprite it draws. The four static
 * text fields are filled through MainScreen.getText when the class is initialized, which happens
 * before the first getInstance call.
 */
package unnamed;

/**
 * Catalogue of game animals. Provides name/id lookups and
 * localization of animal names via the resource system.
 */
public final class AnimalCatalog {
	/** Singleton instance. */
	public static AnimalCatalog instance = null;
	
	/** Table of all animals (id, name key, group, image). */
	public StageInfo[] animals = {
			new StageInfo("Albatross", "WaterBirds", "elements/albatross.png", 1),
			new StageInfo("Anchovy",  "FishesCrustaceas", "elements/anchovy.png", 2),
			new StageInfo("Ant",  "Insects", "elements/ant.png", 3),
			new StageInfo("Anteater",  "BigStrange", "elements/anteater.png", 4),
			new StageInfo("Antelope",  "UngulateAnimals", "elements/antelope.png", 5),
			new StageInfo("Badger",  "PredatoryAnimals", "elements/badger.png", 6),
			new StageInfo("Bat",  "BirdsPrey", "elements/bat.png", 7),
			new StageInfo("Bear",  "PredatoryAnimals", "elements/bear.png", 8),
			new StageInfo("Beaver",  "Waterfowl", "elements/beaver.png", 9),
			new StageInfo("Bee",  "FlyingInsects", "elements/bee.png", 10),
			new StageInfo("Boar",  "UngulateAnimals", "elements/boar.png", 11),
			new StageInfo("Bug",  "Insects", "elements/bug.png", 12),
			new StageInfo("Butterfly", "FlyingInsects", "elements/butterfly.png", 13),
			new StageInfo("Cachalot", "BigFishes", "elements/cachalot.png", 14),
			new StageInfo("Camel", "UngulateAnimals", "elements/camel.png", 15),
			new StageInfo("Cat", "DomesticAnimals", "elements/cat.png", 16),
			new StageInfo("Catfish", "BigFishes", "elements/catfish.png", 17),
			new StageInfo("Cavy", "DomesticAnimals", "elements/cavy.png", 18),
			new StageInfo("Cheetah", "Felines", "elements/cheetah.png", 19),
			new StageInfo("Chicken", "Poultry", "elements/chicken.png", 20),
			new StageInfo("Chinchilla", "Rodents", "elements/chinchilla.png", 21),
			new StageInfo("Cobra", "LizardsSnakes", "elements/cobra.png", 22),
			new StageInfo("Cockroach", "Insects", "elements/cockroach.png", 23),
			new StageInfo("Coon", "PredatoryAnimals", "elements/coon.png", 24),
			new StageInfo("Cow", "DomesticAnimals", "elements/cow.png", 25),
			new StageInfo("Crab", "FishesCrustaceas", "elements/crab.png", 26),
			new StageInfo("Crocodile", "Waterfowl", "elements/crocodile.png", 27),
			new StageInfo("Crow", "Birds", "elements/crow.png", 28),
			new StageInfo("Cuckoo", "Birds", "elements/cuckoo.png", 29),
			new StageInfo("Deer", "UngulateAnimals", "elements/deer.png", 30),
			new StageInfo("Dingo", "PredatoryAnimals", "elements/dingo.png", 31),
			new StageInfo("Dinosaur", "BigStrange", "elements/dinosaur.png", 32),
			new StageInfo("Dog", "DomesticAnimals", "elements/dog.png", 33),
			new StageInfo("Dolphin", "BigFishes", "elements/dolphin.png", 34),
			new StageInfo("Donkey", "DomesticAnimals", "elements/donkey.png", 35),
			new StageInfo("Duck", "WaterBirds", "elements/duck.png", 36),
			new StageInfo("Duckbill",  "WaterBirds", "elements/duckbill.png", 37),
			new StageInfo("Eagle", "BirdsPrey", "elements/eagle.png", 38),
			new StageInfo("Eel", "FishesCrustaceas", "elements/eel.png", 39),
			new StageInfo("Egg", "Poultry", "elements/egg.png", 40),
			new StageInfo("Elephant", "BigStrange", "elements/elephant.png", 41),
			new StageInfo("Falcon", "BirdsPrey", "elements/falcon.png", 42),
			new StageInfo("Flamingo", "WaterBirds", "elements/flamingo.png", 43),
			new StageInfo("Flounder", "BigFishes", "elements/flounder.png", 44),
			new StageInfo("Fly", "FlyingInsects", "elements/fly.png", 45),
			new StageInfo("Fox", "PredatoryAnimals", "elements/fox.png", 46),
			new StageInfo("Frog", "LizardsSnakes", "elements/frog.png", 47),
			new StageInfo("Giraffe",  "UngulateAnimals", "elements/giraffe.png", 48),
			new StageInfo("Goat",  "UngulateAnimals", "elements/goat.png", 49),
			new StageInfo("Goose",  "Poultry", "elements/goose.png", 50),
			new StageInfo("Gopher",  "Rodents", "elements/gopher.png", 51),
			new StageInfo("Gorilla",  "BigStrange", "elements/gorilla.png", 52),
			new StageInfo("Grasshopper",  "FlyingInsects", "elements/grasshopper.png", 53),
			new StageInfo("Griffon",  "BirdsPrey", "elements/griffon.png", 54),
			new StageInfo("Hamster",  "Rodents", "elements/hamster.png", 55),
			new StageInfo("Hawk", "BirdsPrey", "elements/hawk.png", 56),
			new StageInfo("Hedgehog", "PredatoryAnimals", "elements/hedgehog.png", 57),
			new StageInfo("Heron", "WaterBirds", "elements/heron.png", 58),
			new StageInfo("Herring", "FishesCrustaceas", "elements/herring.png", 59),
			new StageInfo("Hippo", "Waterfowl", "elements/hippo.png", 60),
			new StageInfo("Horse", "DomesticAnimals", "elements/horse.png", 61),
			new StageInfo("Hummingbird",  "Birds", "elements/hummingbird.png", 62),
			new StageInfo("Hyena",  "PredatoryAnimals", "elements/hyena.png", 63),
			new StageInfo("Iguana", "LizardsSnakes", "elements/iguana.png", 64),
			new StageInfo("Jackal",  "PredatoryAnimals", "elements/jackal.png", 65),
			new StageInfo("Jaguar",  "Felines", "elements/jaguar.png", 66),
			new StageInfo("Kangaroo",  "Marsupials", "elements/kangaroo.png", 67),
			new StageInfo("Kiwi",  "Birds", "elements/kiwi.png", 68),
			new StageInfo("Koala",  "Marsupials", "elements/koala.png", 69),
			new StageInfo("Ladybug",  "FlyingInsects", "elements/ladybug.png", 70),
			new StageInfo("Lama", "UngulateAnimals", "elements/lama.png", 71),
			new StageInfo("Leech","LizardsSnakes", "elements/leech.png", 72),
			new StageInfo("Lemur", "Marsupials", "elements/lemur.png", 73),
			new StageInfo("Leopard", "Felines", "elements/leopard.png", 74),
			new StageInfo("Lion", "Felines", "elements/lion.png", 75),
			new StageInfo("Lizard", "LizardsSnakes", "elements/lizard.png", 76),
			new StageInfo("Lobster","FishesCrustaceas", "elements/lobster.png", 77),
			new StageInfo("Lynx", "Felines", "elements/lynx.png", 78),
			new StageInfo("Magpie", "Birds", "elements/magpie.png", 79),
			new StageInfo("Mammoth", "BigStrange", "elements/mammoth.png", 80),
			new StageInfo("Mantis", "Insects", "elements/mantis.png", 81),
			new StageInfo("Mink", "Rodents", "elements/mink.png", 82),
			new StageInfo("Moth", "FlyingInsects", "elements/moth.png", 83),
			new StageInfo("Mole", "Rodents", "elements/mole.png", 84),
			new StageInfo("Monkey", "BigStrange", "elements/monkey.png", 85),
			new StageInfo("Moose", "UngulateAnimals", "elements/moose.png", 86),
			new StageInfo("Mosquito", "FlyingInsects", "elements/mosquito.png", 87),
			new StageInfo("Mouse", "Rodents", "elements/mouse.png", 88),
			new StageInfo("Mussel",  "FishesCrustaceas", "elements/mussel.png", 89),
			new StageInfo("Osterich", "Birds", "elements/ostrich.png", 90),
			new StageInfo("Owl", "BirdsPrey", "elements/owl.png", 91),
			new StageInfo("Ox", "UngulateAnimals", "elements/ox.png", 92),
			new StageInfo("Panda", "Marsupials", "elements/panda.png", 93),
			new StageInfo("Panther", "Felines", "elements/panter.png", 94),
			new StageInfo("Parrot", "Birds", "elements/parrot.png", 95),
			new StageInfo("Peacock", "Birds", "elements/peacock.png", 96),
			new StageInfo("Penguin", "WaterBirds", "elements/penguin.png", 97),
			new StageInfo("Pig", "DomesticAnimals", "elements/pig.png", 98),
			new StageInfo("Pigeon", "Birds", "elements/pigeon.png", 99),
			new StageInfo("Pike", "BigFishes", "elements/pike.png", 100),
			new StageInfo("Piranha", "FishesCrustaceas", "elements/piranha.png", 101),
			new StageInfo("Polar bear", "Waterfowl", "elements/polarbear.png", 102),
			new StageInfo("Polar fox",   "PredatoryAnimals", "elements/polar_fox.png", 103),
			new StageInfo("Porcupine",  "Rodents", "elements/porcupine.png", 104),
			new StageInfo("Poult",  "Poultry", "elements/poult.png", 105),
			new StageInfo("Rabbit",  "Marsupials", "elements/rabbit.png", 106),
			new StageInfo("Ram", "DomesticAnimals", "elements/ram.png", 107),
			new StageInfo("Raptor", "BigStrange", "elements/raptor.png", 108),
			new StageInfo("Rat", "Rodents", "elements/rat.png", 109),
			new StageInfo("Rhino", "Waterfowl", "elements/rhino.png", 110),
			new StageInfo("Rooster", "Poultry", "elements/rooster.png", 111),
			new StageInfo("Scorpion",  "Insects", "elements/scorpion.png", 112),
			new StageInfo("Seacow", "Waterfowl", "elements/seacow.png", 113),
			new StageInfo("Seagull", "WaterBirds", "elements/seagull.png", 114),
			new StageInfo("Seal", "Waterfowl", "elements/seal.png", 115),
			new StageInfo("Shark", "BigFishes", "elements/shark.png", 116),
			new StageInfo("Sheep",  "DomesticAnimals", "elements/sheep.png", 117),
			new StageInfo("Shrimp", "FishesCrustaceas", "elements/shrimp.png", 118),
			new StageInfo("Skunk", "Rodents", "elements/skunk.png", 119),
			new StageInfo("Sloth", "Marsupials", "elements/sloth.png", 120),
			new StageInfo("Snail", "Insects", "elements/snail.png", 121),
			new StageInfo("Sparrow", "Birds", "elements/sparrow.png", 122),
			new StageInfo("Spider", "Insects", "elements/spider.png", 123),
			new StageInfo("Squirrel", "Rodents", "elements/squirell.png", 124),
			new StageInfo("Stork", "WaterBirds", "elements/stork.png", 125),
			new StageInfo("Swan", "WaterBirds", "elements/swan.png", 126),
			new StageInfo("Tarantula",  "Insects", "elements/tarantula.png", 127),
			new StageInfo("Tiger", "Felines", "elements/tiger.png", 128),
			new StageInfo("Trepang", "FishesCrustaceas", "elements/trepang.png",  129),
			new StageInfo("Turkey", "Poultry", "elements/turkey.png", 130),
			new StageInfo("Turtle",  "LizardsSnakes", "elements/turtle.png", 131),
			new StageInfo("Whale", "BigFishes", "elements/whale.png", 132),
			new StageInfo("Wolf", "PredatoryAnimals", "elements/wolf.png", 133),
			new StageInfo("Woodpecker", "BirdsPrey", "elements/woodpecker.png", 134),
			new StageInfo("Worm", "Insects", "elements/worm.png", 135),
			new StageInfo("Yeti", "BigStrange", "elements/yeti.png", 136),
			new StageInfo("Zebra", "UngulateAnimals", "elements/zebra.png", 137),
	};
	
	/** Table of animal groups with images and colors. */
	public ColorItem[] groups = {
			new ColorItem("WaterBirds", "groups/group_water_birds.png", "0x48ad85"), 
			new ColorItem("Birds", "groups/group_birds.png", "0x4092ba"), 
			new ColorItem("BirdsPrey", "groups/group_birds_of_prey.png", "0x4c8fb0"), 
			new ColorItem("FishesCrustaceas", "groups/group_fishes_crustaceas.png", "0x4c6bb0"), 
			new ColorItem("BigFishes", "groups/group_big_fishes.png", "0x032187"), 
			new ColorItem("UngulateAnimals", "groups/group_ungulate_animals.png", "0x326734"), 
			new ColorItem("Poultry", "groups/group_poultry.png", "0x0a932d"), 
			new ColorItem("DomesticAnimals", "groups/group_domestic_animals.png", "0x39a691"), 
			new ColorItem("Rodents", "groups/group_rodents.png", "0x767b4d"), 
			new ColorItem("Waterfowl", "groups/group_waterfowl.png", "0x62b899"),
			new ColorItem("PredatoryAnimals", "groups/group_predatory_animals.png","0xb56242"),
			new ColorItem("Felines", "groups/group_felines.png", "0xd97a09"),
			new ColorItem("Insects", "groups/group_insects.png", "0xa97d3f"),
			new ColorItem("FlyingInsects", "groups/group_flying_insects.png", "0x9ed6ea"),
			new ColorItem("LizardsSnakes", "groups/group_lizards_and_snakes.png", "0x696a4f"),
			new ColorItem("Marsupials", "groups/group_marsupials.png", "0x3eaa27"),
			new ColorItem("BigStrange", "groups/group_big_and_strange.png", "0x748920")};
	
	/** Text resource 184. */
	public final static String oneNewItemText = MainScreen.getText(184);
	/** Text resource 185. */
	public final static String newItemsText = MainScreen.getText(185);
	/** Text resource 186. */
	public final static String thirdTextKey = MainScreen.getText(186);
	/** Text resource 187. */
	public final static String fourthTextKey = MainScreen.getText(187);
	
	/** Returns the singleton instance, creating it if necessary. */
	public static AnimalCatalog getInstance() {
		// The catalog is built on first use. Because instance is a public, non-final field, code
		// that sets it back to null makes the next call build a new catalog with new arrays.
		if (instance == null) {
			instance = new AnimalCatalog();
		}
		// Every caller shares the one returned object, so changes to its public arrays are seen by
		// all later lookups.
		return instance;
	}
	
	/**
	 * Returns the animal name for a given id, or an empty string if not found.
	 * @param id the animal id
	 * @return animal name or empty string
	 */
	public final String getNameById(final int id) {
		// The empty string is the result for any id with no match, so callers cannot tell a
		// missing id from an entry whose name is empty.
		String name = "";
		// A negative id skips the scan entirely, for example getNameById(-5) returns the empty
		// string at once. Zero is still scanned and returns an empty string unless some entry has
		// id 0.
		if (id >= 0) {
			for (int i = 0; i < animals.length; i++) {
				// Entries are compared in array order, so if two entries share an id the earlier
				// one decides the result.
				if (id == animals[i].id) {
					name = animals[i].name;
					// The break keeps the first match and stops the scan.
					break;
				}
			}
		}
		
		// This is either the matched entry's name or the empty string set above.
		return name;
	}
	
	/** Returns the id for a given animal name, or -1 if not found. */
	public final int getIdByName(final String animalName) {
		// A null or empty name returns -1 without scanning the table.
		if (animalName != null && animalName.length() > 0) {
			for (int i = 0; i < animals.length; i++) {
				// The comparison is exact and case-sensitive, so "Polar bear" finds its entry
				// while "polar bear" or "Polar Bear" returns -1.
				if (animalName.equals(animals[i].name)) {
					// The first entry in array order wins when two entries share a name.
					return animals[i].id;
				}
			}
		}
		
		// This is reached for null, empty or unmatched names.
		return -1;
	}
	
	/**
	 * Returns the localized animal name for a given animal key.
	 * @param animalName the animal key string
	 * @return localized name or the original key if not found
	 */
	public final String getLocalizedName (final String animalName) {
		// The result starts as the key itself, so a null key returns null, an empty key returns
		// the empty string, and an unknown key is returned unchanged.
		String result = animalName;
		// Null and empty keys skip the scan and fall through to the unchanged key.
		if (animalName != null && animalName.length() > 0) {
			for (int i = 0; i < animals.length; i++) {
				// The match is exact and case-sensitive, as in getIdByName.
				if (animalName.equals(animals[i].name)) {
					String localized;
					// The entry's nameTextId selects the resource string. If
					// ResourceManager.getString returns null for that id, the key set above is
					// kept, so a missing translation shows the key rather than nothing.
					if ((localized = ResourceManager.getString(animals[i].nameTextId)) != null) {
						result = localized;
					}
					// The scan stops at the first matching entry whether or not a localized string
					// was found. A later entry with the same name is never tried.
					break;
				}
			}
		}
		
		// This is the localized text, or the original key when no entry matched or the resource
		// lookup gave null.
		return result;
	}
}
