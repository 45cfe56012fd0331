/*
 * Sends a game-start statistics request. reportGameStart builds a query string from fixed
 * identifiers, the application version, the current time and MainScreen's completed count and
 * episode number. It then hands an HttpRequest to RequestQueue, whose worker thread executes it
 * later. getUDID supplies the identifier: either the IMEI that Application read, or a first-run
 * timestamp kept in the record store plus an object hash code. Either value is passed through
 * Digest before being cached in the singleton.
 */
package unnamed;

import mcf.Application;

public final class StatsReporter {

    private final static String GAME_ID = "DoodleFarm";
    private static final String PLATFORM = "J2ME";

    private final static String STORE = "ea_carriers";

    private String udid = null;

    private static StatsReporter instance = null;

    public static StatsReporter getInstance() {
        if (instance == null)
            instance = new StatsReporter();
        return instance;
    }

    /**
     * Constructor.
     */
    private StatsReporter() {
    }

    /**
     * Send "game starts" counter.
     */
    public final void reportGameStart() {
        final String gameType = "PAID";
        final String gameId = GAME_ID;
        final String platform = PLATFORM;
        final String udid = getUDID();
        final int episodeNumber = MainScreen.getInstance().episodeNumber;
        // session, mana and mana_buy are always sent as 0, and lang is always sent as EN.
        final int session = 0;
        final int mana = 0;
        final int manaBuy = 0;
        String lang;
        lang = "EN";
        final StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("?cmd=start_game");
        urlBuffer.append("&udid=").append(udid);
        urlBuffer.append("&version=").append(Application.version);
        urlBuffer.append("&platform=").append(platform);
        urlBuffer.append("&store=").append(STORE);
        urlBuffer.append("&game_type=").append(gameType);
        urlBuffer.append("&game_id=").append(gameId);
        urlBuffer.append("&lang=").append(lang);
        urlBuffer.append("&timestamp=").append(System.currentTimeMillis());
        urlBuffer.append("&mana=").append(mana);
        urlBuffer.append("&mana_buy=").append(manaBuy);
        urlBuffer.append("&elements=").append(MainScreen.getInstance().completedCount);
        urlBuffer.append("&episode=").append(episodeNumber);
        urlBuffer.append("&session=").append(session);
        final String query = urlBuffer.toString();
        final HttpRequest request = new HttpRequest("http://stats.example/game/stats.php" + query, null);

        // enqueues for ASYNC execution (doesn't execute right away)
        RequestQueue.getInstance().enqueue(request);
    }

    private String getUDID() {

        // Once udid holds a value, later calls return it unchanged without touching the record
        // store.
        if (udid == null) {
            udid = Application.imei;
            if (udid == null) {
                // no IMEI: use a timestamp kept in the record store as fingerprint
                GameManager gameManager = GameManager.getInstance();
                int firstRunTimeOffset = 755;
                // A stored value of 0 counts as no first-run time recorded yet.
                long firstRunTime = GameManager.getInt(firstRunTimeOffset,0);
                // try to load first
                if (firstRunTime == 0) {
                    firstRunTime = System.currentTimeMillis();
                    gameManager.getContext();
                    // Only written into memory here. It reaches the record store when a later
                    // saveRecordStore runs, such as in Application.destroyApp or SaveGame.save.
                    ResourceManager.writeLong(firstRunTime,firstRunTimeOffset);
                }
                // Builds the timestamp in uppercase hex followed by the hash code in uppercase
                // hex, so 255 and 16 give FF10.
                StringBuffer buffer = new StringBuffer(Long.toString(firstRunTime,16).toUpperCase());
                buffer.append(Integer.toHexString(new Object().hashCode()).toUpperCase());
                udid = buffer.toString();
            }
            // Both the IMEI and the built string go through Digest.digest before being cached.
            if (udid != null) {
                Digest digest = new Digest();
                udid = digest.digest(udid.getBytes());
            }
        }
        return udid;
    }
}
