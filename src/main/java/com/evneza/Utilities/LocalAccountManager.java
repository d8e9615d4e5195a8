/*
 * Decides from stored preferences whether each kind of account is signed in. The Twitter and
 * Facebook checks are purely local: every required value must be present, and any empty string or
 * zero makes the result false. The ThessFest check also needs server confirmation once. After that
 * it remembers the success in a preference flag, so later calls skip the network.
 */
package com.evneza.Utilities;

import android.content.SharedPreferences;

import com.evneza.Constants.Constants_ThessFest;

public class LocalAccountManager {

    public static boolean isTwAuthenticated(SharedPreferences sprefs)
    {
        // A tw_id of 0 is the default for a missing key. All four values must be present, so a
        // screen name without its tokens counts as signed out.
        if( (sprefs.getLong("tw_id", 0) != 0) &&
            (! sprefs.getString(Constants_ThessFest.TwitterScreenName,"").equals("")) &&
            (! sprefs.getString("oauth_token", "").equals(""))  &&
            (! sprefs.getString("oauth_token_secret", "").equals(""))  )
        {
            return true;
        }
        else
            return false;
    }

    public static boolean isFbAuthenticated(SharedPreferences sprefs)
    {
        if( (! sprefs.getString(Constants_ThessFest.FacebookUserName, "").equals("")) &&
            (! sprefs.getString(Constants_ThessFest.FacebookName, "").equals("")) &&
            (! sprefs.getString(Constants_ThessFest.FacebookId, "").equals(""))  )
        {
            return true;
        }
        else
            return false;
    }

    public static boolean isThessFestAuthenticated(SharedPreferences sprefs)
    {
        if( (! sprefs.getString(Constants_ThessFest.ThessFestUserName, "").equals("")) &&
            (! sprefs.getString("tf_name", "").equals("")) &&
            (! sprefs.getString(Constants_ThessFest.ThessFestPassword, "").equals(""))  )
        {
            // Once the flag is true, the stored credentials are trusted without contacting the
            // server again.
            if (sprefs.getBoolean(Constants_ThessFest.ThessFestVerified, false))
            {
                return true;  //Already verified earlier
            }
            else {
                // This is a blocking HTTP call. Only the code 1 counts as success. A failed
                // request, which yields -1, or any other server code returns false and leaves the
                // flag unset, so the check is repeated next time.
                if (MyHttpConn.tf_authenticate(sprefs.getString(Constants_ThessFest.ThessFestUserName, ""), sprefs.getString(Constants_ThessFest.ThessFestPassword, ""))==1) {
                    //Server check succeeded: remember it in prefs
                    SharedPreferences.Editor editor = sprefs.edit();
                    editor.putBoolean(Constants_ThessFest.ThessFestVerified, true);
                    editor.commit();
                    return true;

                }
                else
                    return false;

            }
        }
        else
            return false;
    }
}
