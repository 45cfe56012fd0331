/*
 * Static helpers for game code. They draw random integers from one shared generator, measure
 * straight-line distance and read the wall clock. They also sort an array of Ranker objects in
 * place with a bubble sort, and turn a resource path into a number by looking it up in a fixed
 * list. The list lookup is built lazily into a hash table on the first call and reused on every
 * later one, so the order of entries in the list decides the number each path gets.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

public final class GameUtils {
	/**
	 * One generator shared by both random helpers, created once when the class loads without an
	 * explicit seed, so each run of the program gives its own sequence.
	 */
	private static Random random = new Random();
	
	/**
	 * Gets its result straight from Random.nextInt, so max must be positive or nextInt throws
	 * IllegalArgumentException. The result runs from 0 to max - 1, so randomInt(6) gives 0 to 5.
	 */
	public static int randomInt(int max)
	{
		return (random.nextInt(max));
	}
	
	public static int randomShort()
	{
		// The bound is exclusive, so results run from 0 to 65534 and 65535 itself never comes
		// back.
		return (random.nextInt(65535));
	}
	
	/**
	 * Euclidean distance between (xpos1, ypos1) and (xpos2, ypos2). The differences and squares
	 * are worked in float, and the square root in double before the cast back. For (0, 0) and (3,
	 * 4) the sum is 9 + 16 = 25, giving 5.0.
	 */
	public static float distance(float xpos1, float ypos1, float xpos2, float ypos2)
	{
		return (float)Math.sqrt((xpos1 - xpos2) * (xpos1 - xpos2) + (ypos1 - ypos2) * (ypos1 - ypos2));
	}

	public static long currentTime()
	{
		// Milliseconds since the Unix epoch. The value follows the system clock, so it can jump if
		// that clock is reset.
		return System.currentTimeMillis();
	}
	
    /**
     * Sorts the array in place, moving an element later whenever its rank against its right
     * neighbour is positive. Equal ranks (0) are never swapped, so elements that tie keep their
     * order. A null element in the compared range makes the rank call throw NullPointerException.
     */
    public static void bubbleSort(Ranker[] elements)
    {
        // Starts true only so the loop body runs at least once. Each pass then resets it and sets
        // it again only if a swap happened.
        boolean swapped = true;
        // Counts completed passes and shrinks the compared range by one per pass, as described at
        // the inner loop.
        int pass = 0;

        // Ends after the first pass that made no swaps. For example, if rank returned the
        // difference of two numbers, [3, 1, 2] becomes [1, 2, 3] in pass 1 (two swaps). Pass 2
        // compares only i = 0, finds nothing to swap and stops the sort.
        while (swapped)
        {
            swapped = false;
            pass += 1;
            // Each pass settles the largest remaining element at the end, so pass n (counted in
            // pass) can stop n places earlier. With a length of 4, pass 1 compares i = 0..2 and
            // pass 2 compares i = 0..1. An empty or one-element array makes the bound negative, so
            // the loop never runs and the sort ends after one pass.
            for (int i = 0; i < elements.length - pass; i++)
            {
                // Only a strictly positive result counts as out of order, which is what keeps the
                // sort stable and lets a tie end the sort.
                if (elements[i].rank(elements[i + 1]) > 0)
                {
                	// The left element is held here because the next line overwrites its slot
                	// before it moves right.
                	Ranker larger = elements[i];
                    elements[i] = elements[i + 1];
                    elements[i + 1] = larger;
                    // Any swap forces another pass, since an element moved left may still be out
                    // of order with elements before it.
                    swapped = true;
                }
            }
            
        }
    }
	
	///////////////////////////////////////
	///// Images indexes section... ///////
	///////////////////////////////////////
	
	private static Hashtable pathIndex;
	/**
	 * The position of each path in this array is the base of the number getImageIndex returns.
	 * Inserting, removing or reordering an entry shifts the number of every entry after it.
	 * Entries are matched by exact string, and the list includes a non-image file (the font map),
	 * which gets a number the same way.
	 */
	private static String[] imagePaths = 
    {
    	"credits/bkg_credits.png",
    	"credits/cow_anim_01.png",
    	"credits/cow_anim_02.png",
    	"credits/cow_anim_03.png",
    	"credits/hand_anim_01.png",
    	"credits/hand_anim_02.png",
    	"credits/hand_anim_03.png",
    	"credits/jb_logo.png",
    	"credits/monkey_anim_01.png",
    	"credits/monkey_anim_02.png",
    	"credits/monkey_anim_03.png",
    	"credits/stars_anim_01.png",
    	"credits/stars_anim_02.png",
    	"credits/stars_anim_03.png",
    	"credits/strategic_music_logo.png",
    	
    	"elements/albatross.png",
    	"elements/anchovy.png",
    	"elements/ant.png",
    	"elements/anteater.png",
    	"elements/antelope.png",
    	"elements/badger.png",
    	"elements/bat.png",
    	"elements/bear.png",
    	"elements/beaver.png",
    	"elements/bee.png",
    	"elements/boar.png",
    	"elements/bug.png",
    	"elements/butterfly.png",
    	"elements/cachalot.png",
    	"elements/camel.png",
    	"elements/cat.png",
    	"elements/catfish.png",
    	"elements/cavy.png",
    	"elements/cheetah.png",
    	"elements/chicken.png",
    	"elements/chinchilla.png",
    	"elements/cobra.png",
    	"elements/cockroach.png",
    	"elements/coon.png",
    	"elements/cow.png",
    	"elements/crab.png",
    	"elements/crocodile.png",
    	"elements/crow.png",
    	"elements/cuckoo.png",
    	"elements/deer.png",
    	"elements/dingo.png",
    	"elements/dinosaur.png",
    	"elements/dog.png",
    	"elements/dolphin.png",
    	"elements/donkey.png",
    	"elements/duck.png",
    	"elements/duckbill.png",
    	"elements/eagle.png",
    	"elements/eel.png",
    	"elements/egg.png",
    	"elements/elephant.png",
    	"elements/falcon.png",
    	"elements/flamingo.png",
    	"elements/flounder.png",
    	"elements/fly.png",
    	"elements/fox.png",
    	"elements/frog.png",
    	"elements/giraffe.png",
    	"elements/goat.png",
    	"elements/goose.png",
    	"elements/gopher.png",
    	"elements/gorilla.png",
    	"elements/grasshopper.png",
    	"elements/griffon.png",
    	"elements/hamster.png",
    	"elements/hawk.png",
    	"elements/hedgehog.png",
    	"elements/heron.png",
    	"elements/herring.png",
    	"elements/hippo.png",
    	"elements/horse.png",
    	"elements/hummingbird.png",
    	"elements/hyena.png",
    	"elements/iguana.png",
    	"elements/jackal.png",
    	"elements/jaguar.png",
    	"elements/kangaroo.png",
    	"elements/kiwi.png",
    	"elements/koala.png",
    	"elements/ladybug.png",
    	"elements/lama.png",
    	"elements/leech.png",
    	"elements/lemur.png",
    	"elements/leopard.png",
    	"elements/lion.png",
    	"elements/lizard.png",
    	"elements/lobster.png",
    	"elements/lynx.png",
    	"elements/magpie.png",
    	"elements/mammoth.png",
    	"elements/mantis.png",
    	"elements/mink.png",
    	"elements/mole.png",
    	"elements/monkey.png",
    	"elements/moose.png",
    	"elements/mosquito.png",
    	"elements/moth.png",
    	"elements/mouse.png",
    	"elements/mussel.png",
    	"elements/ostrich.png",
    	"elements/owl.png",
    	"elements/ox.png",
    	"elements/panda.png",
    	"elements/panter.png",
    	"elements/parrot.png",
    	"elements/peacock.png",
    	"elements/penguin.png",
    	"elements/pig.png",
    	"elements/pigeon.png",
    	"elements/pike.png",
    	"elements/piranha.png",
    	"elements/polarbear.png",
    	"elements/polar_fox.png",
    	"elements/porcupine.png",
    	"elements/poult.png",
    	"elements/rabbit.png",
    	"elements/ram.png",
    	"elements/raptor.png",
    	"elements/rat.png",
    	"elements/rhino.png",
    	"elements/rooster.png",
    	"elements/scorpion.png",
    	"elements/seacow.png",
    	"elements/seagull.png",
    	"elements/seal.png",
    	"elements/shark.png",
    	"elements/sheep.png",
    	"elements/shrimp.png",
    	"elements/skunk.png",
    	"elements/sloth.png",
    	"elements/snail.png",
    	"elements/sparrow.png",
    	"elements/spider.png",
    	"elements/squirell.png",
    	"elements/stork.png",
    	"elements/swan.png",
    	"elements/tarantula.png",
    	"elements/tiger.png",
    	"elements/trepang.png",
    	"elements/turkey.png",
    	"elements/turtle.png",
    	"elements/whale.png",
    	"elements/wolf.png",
    	"elements/woodpecker.png",
    	"elements/worm.png",
    	"elements/yeti.png",
    	"elements/zebra.png",
    	
    	"groups/group_big_and_strange.png",
    	"groups/group_big_fishes.png",
    	"groups/group_birds.png",
    	"groups/group_birds_of_prey.png",
    	"groups/group_domestic_animals.png",
    	"groups/group_felines.png",
    	"groups/group_fishes_crustaceas.png",
    	"groups/group_flying_insects.png",
    	"groups/group_insects.png",
    	"groups/group_lizards_and_snakes.png",
    	"groups/group_marsupials.png",
    	"groups/group_poultry.png",
    	"groups/group_predatory_animals.png",
    	"groups/group_rodents.png",
    	"groups/group_ungulate_animals.png",
    	"groups/group_waterfowl.png",
    	"groups/group_water_birds.png",
    	
    	"groups_small/group_big_and_strange.png",
    	"groups_small/group_big_fishes.png",
    	"groups_small/group_birds.png",
    	"groups_small/group_birds_of_prey.png",
    	"groups_small/group_domestic_animals.png",
    	"groups_small/group_felines.png",
    	"groups_small/group_fishes_crustaceas.png",
    	"groups_small/group_flying_insects.png",
    	"groups_small/group_insects.png",
    	"groups_small/group_lizards_and_snakes.png",
    	"groups_small/group_marsupials.png",
    	"groups_small/group_poultry.png",
    	"groups_small/group_predatory_animals.png",
    	"groups_small/group_rodents.png",
    	"groups_small/group_ungulate_animals.png",
    	"groups_small/group_waterfowl.png",
    	"groups_small/group_water_birds.png",
    	
    	"interface/aline.png",
    	"interface/alook.png",
    	"interface/arrow_d.png",
    	"interface/arrow_l.png",
    	"interface/arrow_r.png",
    	"interface/arrow_u.png",
    	"interface/big_paper.png",
    	"interface/bkg.png",
    	"interface/blank_element.png",
    	"interface/buy/buy_buttons.png",
    	"interface/buy/hotspot_00.png",
    	"interface/buy/hotspot_01.png",
    	"interface/buy/hotspot_02.png",
    	"interface/buy/hotspot_03.png",
    	"interface/buy/offers.png",
    	"interface/check.png",
    	"interface/equal.png",
    	"interface/farmer_hint.png",
    	"interface/game_screen.png",
    	"interface/group_select.png",
    	"interface/help.png",
    	"interface/help_modes.png",
    	"interface/new1.png",
    	"interface/new2.png",
    	"interface/new3.png",
    	"interface/new_element.png",
    	"interface/offers/clock.png",
    	"interface/offers/glow_lamp.png",
    	"interface/offers/moreextra_button1.png",
    	"interface/offers/recharge.png",
    	"interface/offers/recharge_button.png",
    	"interface/offers/under_hints.png",
    	"interface/plus.png",
    	"interface/scroller.png",
    	"interface/tap.png",
    	"interface/tutorial_bkg.png",
    	"interface/border_black.png",
    	"interface/border_gray.png",
    	"interface/border_dotted.png",
    	
    	"main_menu/anim/bird_01.png",
    	"main_menu/anim/bird_02.png",
    	"main_menu/anim/bird_03.png",
    	"main_menu/anim/eye_01.png",
    	"main_menu/anim/eye_02.png",
    	"main_menu/anim/eye_03.png",
    	"main_menu/anim/fish_01.png",
    	"main_menu/anim/fish_02.png",
    	"main_menu/anim/fish_03.png",
    	"main_menu/anim/fish_04.png",
    	"main_menu/anim/hamster_01.png",
    	"main_menu/anim/hamster_02.png",
    	"main_menu/anim/hamster_03.png",
    	"main_menu/anim/hare_01.png",
    	"main_menu/anim/hare_02.png",
    	"main_menu/anim/hare_03.png",
    	"main_menu/anim/rat_01.png",
    	"main_menu/anim/rat_02.png",
    	"main_menu/anim/rat_03.png",
    	"main_menu/anim/snake_01.png",
    	"main_menu/anim/snake_02.png",
    	"main_menu/anim/snake_03.png",
    	"main_menu/bkg_main_menu.png",
    	"main_menu/buttons_all.png",
    	"main_menu/loading.png",
    	
    	"options/animals.png",
    	"options/arrow_drag.png",
    	"options/icon_bird.png",
    	"options/kids_safe_mode_off.png",
    	"options/kids_safe_mode_on.png",
    	"options/lines.png",
    	"options/music_01.png",
    	"options/music_02.png",
    	"options/music_03.png",
    	"options/music_off.png",
    	"options/sound_01.png",
    	"options/sound_02.png",
    	"options/sound_03.png",
    	"options/sound_off.png",
    	"options/ufo_button.png",
    	"options/wikipedia.png",
    	
        "teaser/scene_01/asteroid.png",
        "teaser/scene_01/space.png",
    	
        "teaser/scene_02/god.png",
        "teaser/scene_02/space.png",
        "teaser/scene_02/terra.png",
        
        "teaser/scene_03/god.png",
        "teaser/scene_03/ship.png",
        "teaser/scene_03/space.png",
        "teaser/scene_03/wind_anim_01.png",
        "teaser/scene_03/wind_anim_02.png",
        "teaser/scene_03/wind_anim_03.png",
        
        "teaser/scene_04/fall.png",
        "teaser/scene_04/fall_anim_01.png",
        "teaser/scene_04/fall_anim_02.png",
        "teaser/scene_04/fall_anim_03.png",
        "teaser/scene_04/god_space.png",
        "teaser/scene_04/terra.png",

        "teaser/scene_05/alien_anim_01.png",
        "teaser/scene_05/alien_anim_02.png",
        "teaser/scene_05/alien_anim_03.png",
        "teaser/scene_05/alien_anim_04.png",
        "teaser/scene_05/alien_anim_05.png",
        "teaser/scene_05/bkg.png",
        "teaser/scene_05/smoke_anim_01.png",
        "teaser/scene_05/smoke_anim_02.png",
        "teaser/scene_05/smoke_anim_03.png",
    	
    	"toolbar/back.png",
    	"toolbar/credits.png",
    	"toolbar/dd_icon.png",
    	"toolbar/dg_icon.png",
    	"toolbar/extras.png",
    	"toolbar/extra_hints.png",
    	"toolbar/forward.png",
    	"toolbar/help.png",
    	"toolbar/hint_01.png",
    	"toolbar/hint_02.png",
    	"toolbar/hint_03.png",
    	"toolbar/hint_03_glow.png",
    	"toolbar/hint_advanced.png",
    	"toolbar/hint_glow_01.png",
    	"toolbar/hint_glow_02.png",
    	"toolbar/lamp_01.png",
    	"toolbar/lamp_02.png",
    	"toolbar/log.png",
    	"toolbar/map.png",
    	"toolbar/menu.png",
    	"toolbar/news.png",
    	"toolbar/options.png",
    	"toolbar/percent.png",
    	"toolbar/present.png",
    	"toolbar/reset.png",
    	"toolbar/sand_clock.png",
    	"toolbar/vote.png",
    	"toolbar/wow_sign.png",
    	"toolbar/zoom.png",
    	"toolbar/privacy_policy_button.png",
    	
    	//Fonts:
    	"fonts/elem_font.png",
    	"fonts/elem_font.map",
    	
    	// 2 Lamp images
    	"toolbar/hint_01_two_lamp.png",
    	"toolbar/hint_02_two_lamp.png"
    };
    
    // Get the number of a file by its path, offset by 13; -1 if the path is unknown.
    public static int getImageIndex(String path)
    {
    	// The table is filled once, on the first call, and every later call reuses it.
    	if (pathIndex == null)
    	{
    		pathIndex = new Hashtable();
    		// Maps each path to its array position. If a path appeared twice, put would replace
    		// the earlier position, so the later one would win.
    		for (int i = 0; i < imagePaths.length; i++)
   			{
    			// Wrapped as Integer because the raw Hashtable stores objects, and the value is
    			// read back with a cast below.
    			pathIndex.put(imagePaths[i], new Integer(i));
    		}
    	}
    	// Matching is exact and case-sensitive, so a path with a leading slash or different case
    	// is not found. A null path makes Hashtable throw NullPointerException here rather than
    	// return -1.
    	if (pathIndex.containsKey(path))
    	{
    		Integer fileIndex = (Integer)pathIndex.get(path);
    		// Adds 13 to the array position. The first entry, "credits/bkg_credits.png" at
    		// position 0, gives 13 and the next entry gives 14, so valid results are never below
    		// 13.
    		return (13 + fileIndex.intValue());
    	}
    	// Unknown paths give -1, which can't clash with a real result since those start at 13.
    	return (-1);
    }
}
