/*
 * Maps a country code to a region name: "AU" gives Oceania, and any other code gives North
 * America.
 */
package zenvatix.me.util;

public class RegionUtil {

    public static String getRegion(String country) {

        String region = "North America";

        switch (country) {
            case "AU":
                region =  "Oceania";
                break;
        }

        return region;
    }

}
