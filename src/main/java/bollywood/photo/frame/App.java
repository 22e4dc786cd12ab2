/*
 * Application that, on startup, opens the app's SharedPreferences, loads the saved favorites and
 * fills static tables of frame categories and their drawable ids for activities to read.
 * categories and frameLists are filled in the same order, so an index into one selects the
 * matching entry in the other. Favorites round-trip as a JSON array through Gson under one key,
 * and saveFavorites writes the current static list back. Launch count, first-launch time and extra
 * launches and days kept in the same preferences decide what isRateDue returns.
 */
package bollywood.photo.frame;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class App extends Application {
    /**
     * Frame drawable ids chosen as favorites; shared static state that saveFavorites persists.
     */
    public static ArrayList<Integer> favorites;
    public static ArrayList<FrameCategory> categories;
    /**
     * One list of drawable ids per category, index-aligned with categories.
     */
    public static ArrayList<ArrayList<Integer>> frameLists;

    private ArrayList<Integer> shahFrames;
    private ArrayList<Integer> salmanFrames;
    private ArrayList<Integer> ranveerFrames;
    private ArrayList<Integer> deepikaFrames;
    private ArrayList<Integer> aliaFrames;
    private ArrayList<Integer> priyankaFrames;
    private ArrayList<Integer> actorFrames;
    private ArrayList<Integer> actressFrames;

    private String prefName = "save_fav_pref";
    private static String favoritesKey = "save_fav_key";
    /**
     * Set in onCreate; every static method here dereferences it, so they require onCreate to have
     * run.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences.Editor preferencesEditor;

    /**
     * Returns an empty list when preferences is null or parsing fails. With no stored value the
     * default is an empty JSON object, which Gson cannot read as a list, so the exception is
     * caught and the empty list is returned.
     */
    private ArrayList<Integer> readFavorites(String key){
        ArrayList<Integer> output = new ArrayList<>();
        try{
            if(preferences != null){
                Gson gson = new Gson();
                String list = preferences.getString(key, new JSONObject().toString());
                Type type =  new TypeToken<ArrayList<Integer>>(){}.getType();
                output = gson.fromJson(list, type);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return output;
    }

    public static void saveFavorites(){
        // Serializes favorites as a JSON array, e.g. [5, 9]; commit writes synchronously.
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(favorites);
        editor.putString(favoritesKey, json);
        editor.commit();
    }

    /**
     * minDays has no initializer and is not assigned here, so it is zero and only extra days move
     * the date threshold.
     */
    private static int minLaunches = 2,minDays;

    /**
     * Raises the launch threshold used by isRateDue; e.g. addLaunches(3) on a stored 0 stores 3,
     * so 5 launches are then needed with minLaunches 2.
     */
    public static void addLaunches(int input){

        long current = preferences.getLong("extra_launches",0);
        Long output = current + input;
        preferencesEditor.putLong("extra_launches", output);
        preferencesEditor.commit();
    }

    public static void addDays(int input) {
        Long current = preferences.getLong("extra_days", 0);
        // Stored in milliseconds: addDays(2) adds 2 * 86,400,000 = 172,800,000.
        Long output = current + (input * 1000L * 60 * 60 * 24);
        preferencesEditor.putLong("extra_days", output);
        preferencesEditor.commit();
    }

    private static long extraDays, extraLaunches;

    /**
     * Each call counts as a launch: it increments launch_count and records the first-launch time
     * if none exists, before comparing. Returns true once launches reach minLaunches plus extra
     * launches and the current time reaches first launch plus the day delay plus extra days; e.g.
     * the second call with no extras gives launch 2 >= 2 and passes.
     */
    public static boolean isRateDue() {

        extraDays = preferences.getLong("extra_days",0);
        extraLaunches = preferences.getLong("extra_launches",0);
        Long launchNum = preferences.getLong("launch_count", 0) + 1;
        preferencesEditor.putLong("launch_count", launchNum);

        Long dateFirstLaunch = preferences.getLong("date_firstlaunch", 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            preferencesEditor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        // Committed before deciding, so the count persists whichever result is returned.
        preferencesEditor.commit();

        if (launchNum >= (minLaunches + extraLaunches)) {
            if (System.currentTimeMillis() >= dateFirstLaunch + (minDays * 24 * 60 * 60 * 1000) + extraDays) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede readFavorites, which returns an empty list while preferences is null.
        preferences = getApplicationContext().getSharedPreferences(prefName, MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        favorites = readFavorites(favoritesKey);

        categories = new ArrayList<>(10);
        frameLists = new ArrayList<>(10);

        // Ten categories; their order fixes the index used for frameLists.
        categories.add(new FrameCategory( "Shahrukh" , R.drawable.icon_shah));
        categories.add(new FrameCategory( "Salman" , R.drawable.icon_salman));
        categories.add(new FrameCategory( "Ranveer" , R.drawable.icon_ranveer));
        categories.add(new FrameCategory( "Rose Frame" , R.drawable.rose_main));
        categories.add(new FrameCategory( "All in One" , R.drawable.all_photo_main));
        categories.add(new FrameCategory( "Deepika" , R.drawable.icon_deepika));
        categories.add(new FrameCategory( "Alia" , R.drawable.icon_alia));
        categories.add(new FrameCategory( "Priyanka" , R.drawable.icon_priyanka));
        categories.add(new FrameCategory( "Hero" , R.drawable.icon_actor));
        categories.add(new FrameCategory( "Heroine" , R.drawable.icon_actress));

        shahFrames = new ArrayList<>(8);
        shahFrames.add(R.drawable.fr_shah_1);
        shahFrames.add(R.drawable.fr_shah_2);
        shahFrames.add(R.drawable.fr_shah_3);
        shahFrames.add(R.drawable.fr_shah_4);
        shahFrames.add(R.drawable.fr_shah_5);
        shahFrames.add(R.drawable.fr_shah_6);
        shahFrames.add(R.drawable.fr_shah_7);
        shahFrames.add(R.drawable.fr_shah_8);
        frameLists.add(shahFrames);

        salmanFrames = new ArrayList<>(7);
        salmanFrames.add(R.drawable.fr_salman_1);
        salmanFrames.add(R.drawable.fr_salman_2);
        salmanFrames.add(R.drawable.fr_salman_3);
        salmanFrames.add(R.drawable.fr_salman_4);
        salmanFrames.add(R.drawable.fr_salman_5);
        salmanFrames.add(R.drawable.fr_salman_6);
        salmanFrames.add(R.drawable.fr_salman_7);
        frameLists.add(salmanFrames);

        ranveerFrames = new ArrayList<>(5);
        ranveerFrames.add(R.drawable.fr_ranveer_1);
        ranveerFrames.add(R.drawable.fr_ranveer_2);
        ranveerFrames.add(R.drawable.fr_ranveer_3);
        ranveerFrames.add(R.drawable.fr_ranveer_4);
        ranveerFrames.add(R.drawable.fr_ranveer_5);
        frameLists.add(ranveerFrames);

        // Empty lists for the fourth and fifth categories keep frameLists aligned with categories.
        frameLists.add(new ArrayList<Integer>());
        frameLists.add(new ArrayList<Integer>());

        deepikaFrames = new ArrayList<>(6);
        deepikaFrames.add(R.drawable.fr_deepika_1);
        deepikaFrames.add(R.drawable.fr_deepika_2);
        deepikaFrames.add(R.drawable.fr_deepika_3);
        deepikaFrames.add(R.drawable.fr_deepika_4);
        deepikaFrames.add(R.drawable.fr_deepika_5);
        deepikaFrames.add(R.drawable.fr_deepika_6);
        frameLists.add(deepikaFrames);

        aliaFrames = new ArrayList<>(5);
        aliaFrames.add(R.drawable.fr_alia_1);
        aliaFrames.add(R.drawable.fr_alia_2);
        aliaFrames.add(R.drawable.fr_alia_3);
        aliaFrames.add(R.drawable.fr_alia_4);
        aliaFrames.add(R.drawable.fr_alia_5);
        frameLists.add(aliaFrames);

        priyankaFrames = new ArrayList<>(6);
        priyankaFrames.add(R.drawable.fr_priyanka_1);
        priyankaFrames.add(R.drawable.fr_priyanka_2);
        priyankaFrames.add(R.drawable.fr_priyanka_3);
        priyankaFrames.add(R.drawable.fr_priyanka_4);
        priyankaFrames.add(R.drawable.fr_priyanka_5);
        priyankaFrames.add(R.drawable.fr_priyanka_6);
        frameLists.add(priyankaFrames);

        actorFrames = new ArrayList<>(10);
        actorFrames.add(R.drawable.fr_amitabh_1);
        actorFrames.add(R.drawable.fr_hrithik_1);
        actorFrames.add(R.drawable.fr_varun_1);
        actorFrames.add(R.drawable.fr_sid_1);
        actorFrames.add(R.drawable.fr_akshay_1);
        actorFrames.add(R.drawable.fr_ajay_1);
        actorFrames.add(R.drawable.fr_tiger_1);
        actorFrames.add(R.drawable.fr_ranbir_1);
        actorFrames.add(R.drawable.fr_vicky_1);
        actorFrames.add(R.drawable.fr_abhishek_1);
        frameLists.add(actorFrames);

        actressFrames = new ArrayList<>(8);
        actressFrames.add(R.drawable.fr_kareena_1);
        actressFrames.add(R.drawable.fr_katrina_1);
        actressFrames.add(R.drawable.fr_anushka_2);
        actressFrames.add(R.drawable.fr_jahnvi_1);
        actressFrames.add(R.drawable.fr_sara_1);
        actressFrames.add(R.drawable.fr_pari_1);
        actressFrames.add(R.drawable.fr_shradha_1);
        actressFrames.add(R.drawable.fr_anushka_1);
        frameLists.add(actressFrames);
    }

}
