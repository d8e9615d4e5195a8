/*
 * Asks the server to link the user's accounts by posting to IP plus LinkAcounts. AccountA picks
 * the account that becomes linkid in every request. For each other account that
 * LocalAccountManager reports as signed in, one form is sent naming that account as the primary.
 * In the forms, type or linktype 1 goes with the ThessFest username and password, 2 with the
 * Twitter screen name, and 3 with the Facebook id. Every post is asynchronous and its reply is
 * only printed, so the method returns before any answer, and nothing is written back to the
 * preferences.
 */
package com.evneza.Utilities;

import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evneza.Constants.Constants_ThessFest;

import org.json.JSONObject;

public class LinkAccounts {

    /**
     * AccountA 1 puts the ThessFest account first, 2 links to Twitter and 3 links to Facebook. Any
     * other value sends nothing. The two checks in each branch are independent, so one call may
     * send zero, one or two requests.
     */
    public static void AccountLinkage(int AccountA, SharedPreferences sprefs)
    {
        // One client carries every post made by this call.
        AsyncHttpClient client = new AsyncHttpClient();
        System.out.println("Url " + Constants_ThessFest.IP + Constants_ThessFest.LinkAcounts);

        // Both requests in this branch carry the ThessFest username and password as the primary.
        // The ThessFest login itself is not checked here, so if those keys are missing they are
        // sent as empty strings.
        if (AccountA == 1)
        {
            //Twitter account attempt
            if (LocalAccountManager.isTwAuthenticated(sprefs) == true)
            {
                // Example: a signed-in Twitter user sends type 1 with the ThessFest id and
                // password, plus linktype 2 with the screen name as linkid.
                RequestParams ThparamsTw = new RequestParams();
                ThparamsTw.put("type","1");
                ThparamsTw.put("id", sprefs.getString(Constants_ThessFest.ThessFestUserName, ""));
                ThparamsTw.put("password", sprefs.getString(Constants_ThessFest.ThessFestPassword, ""));
                ThparamsTw.put("linktype", "2");
                ThparamsTw.put("linkid", sprefs.getString(Constants_ThessFest.TwitterScreenName, ""));
                ThparamsTw.put("apiKey", Constants_ThessFest.API_KEY);

                System.out.println("Url " + Constants_ThessFest.IP + Constants_ThessFest.LinkAcounts);

                // The handler only logs. The super calls keep the library's default handling, and
                // neither outcome changes any stored state.
                client.post(Constants_ThessFest.IP + Constants_ThessFest.LinkAcounts, ThparamsTw, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        System.out.println("Apokrish apo Link" + jsonObject);
                        super.onSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(Throwable throwable, JSONObject jsonObject) {
                        System.out.println("Fail Apokrish apo Link" + jsonObject);
                        System.out.println("Fail Apokrish apo Link" + throwable);
                        super.onFailure(throwable, jsonObject);
                    }
                });
            }

            //Facebook account attempt
            if (LocalAccountManager.isFbAuthenticated(sprefs) == true) {

                // Sends the same ThessFest credentials as the Twitter request, with linktype 3 and
                // the Facebook id as linkid.
                RequestParams ThparamsFb = new RequestParams();
                ThparamsFb.put("type", "1");
                ThparamsFb.put("id", sprefs.getString(Constants_ThessFest.ThessFestUserName, ""));
                ThparamsFb.put("password", sprefs.getString(Constants_ThessFest.ThessFestPassword, ""));
                ThparamsFb.put("linktype", "3");
                ThparamsFb.put("linkid", sprefs.getString(Constants_ThessFest.FacebookId, ""));
                ThparamsFb.put("apiKey", Constants_ThessFest.API_KEY);

                client.post(Constants_ThessFest.IP + Constants_ThessFest.LinkAcounts, ThparamsFb, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        System.out.println("Apokrish apo Link" + jsonObject);
                        super.onSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(Throwable throwable, JSONObject jsonObject) {
                        System.out.println("Fail Apokrish apo Link" + jsonObject);
                        System.out.println("Fail Apokrish apo Link" + throwable);
                        super.onFailure(throwable, jsonObject);
                    }
                });
            }
        }
        else if (AccountA == 2)
        {
            //ThessFest Account attempt
            if (LocalAccountManager.isThessFestAuthenticated(sprefs) == true)
            {
                // The check before this may contact the server synchronously through
                // tf_authenticate if the verified flag is not yet stored, so this branch can block
                // the calling thread.
                RequestParams TwparamsTh = new RequestParams();
                TwparamsTh.put("type","1");
                TwparamsTh.put("id", sprefs.getString(Constants_ThessFest.ThessFestUserName, ""));
                TwparamsTh.put("password", sprefs.getString(Constants_ThessFest.ThessFestPassword, ""));
                TwparamsTh.put("linktype", "2");
                TwparamsTh.put("linkid", sprefs.getString(Constants_ThessFest.TwitterScreenName, ""));
                TwparamsTh.put("apiKey", Constants_ThessFest.API_KEY);

                client.post(Constants_ThessFest.IP + Constants_ThessFest.LinkAcounts, TwparamsTh, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        System.out.println("Apokrish apo Link" + jsonObject);
                        super.onSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(Throwable throwable, JSONObject jsonObject) {
                        System.out.println("Fail Apokrish apo Link" + jsonObject);
                        System.out.println("Fail Apokrish apo Link" + throwable);
                        super.onFailure(throwable, jsonObject);
                    }
                });
            }


            //Facebook Account attempt
            if (LocalAccountManager.isFbAuthenticated(sprefs) == true)
            {
                // Facebook acts as the primary here with type 3, and it is identified by its id
                // alone with no password field.
                RequestParams TwparamsFb = new RequestParams();
                TwparamsFb.put("type","3");
                TwparamsFb.put("id", sprefs.getString(Constants_ThessFest.FacebookId, ""));
                TwparamsFb.put("linktype", "2");
                TwparamsFb.put("linkid", sprefs.getString(Constants_ThessFest.TwitterScreenName, ""));
                TwparamsFb.put("apiKey", Constants_ThessFest.API_KEY);

                client.post(Constants_ThessFest.IP + Constants_ThessFest.LinkAcounts, TwparamsFb, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        System.out.println("Apokrish apo Link" + jsonObject);
                        super.onSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(Throwable throwable, JSONObject jsonObject) {
                        System.out.println("Fail Apokrish apo Link" + jsonObject);
                        System.out.println("Fail Apokrish apo Link" + throwable);
                        super.onFailure(throwable, jsonObject);
                    }
                });
            }
        }
        else if (AccountA == 3)
        {
            //Twitter account link attempt
            if (LocalAccountManager.isTwAuthenticated(sprefs) == true)
            {
                // Twitter acts as the primary with type 2, identified by its screen name and sent
                // with no password.
                RequestParams FbparamsTw = new RequestParams();
                FbparamsTw.put("type","2");
                FbparamsTw.put("id", sprefs.getString(Constants_ThessFest.TwitterScreenName, ""));
                FbparamsTw.put("linktype", "3");
                FbparamsTw.put("linkid", sprefs.getString(Constants_ThessFest.FacebookId, ""));
                FbparamsTw.put("apiKey", Constants_ThessFest.API_KEY);

                client.post(Constants_ThessFest.IP + Constants_ThessFest.LinkAcounts, FbparamsTw, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        System.out.println("Apokrish apo Link" + jsonObject);
                        super.onSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(Throwable throwable, JSONObject jsonObject) {
                        System.out.println("Fail Apokrish apo Link" + jsonObject);
                        System.out.println("Fail Apokrish apo Link" + throwable);
                        super.onFailure(throwable, jsonObject);
                    }
                });
            }

            //ThessFest Account attempt
            if (LocalAccountManager.isThessFestAuthenticated(sprefs) == true)
            {
                // The parameters are the same as those of the Facebook request in the AccountA 1
                // branch. Like the branch for AccountA 2, the preceding check may first verify
                // with the server.
                RequestParams FbparamsTf = new RequestParams();
                FbparamsTf.put("type","1");
                FbparamsTf.put("id", sprefs.getString(Constants_ThessFest.ThessFestUserName, ""));
                FbparamsTf.put("password", sprefs.getString(Constants_ThessFest.ThessFestPassword, ""));
                FbparamsTf.put("linktype", "3");
                FbparamsTf.put("linkid", sprefs.getString(Constants_ThessFest.FacebookId, ""));
                FbparamsTf.put("apiKey", Constants_ThessFest.API_KEY);

                client.post(Constants_ThessFest.IP + Constants_ThessFest.LinkAcounts, FbparamsTf, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        System.out.println("Apokrish apo Link" + jsonObject);
                        super.onSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(Throwable throwable, JSONObject jsonObject) {
                        System.out.println("Fail Apokrish apo Link" + jsonObject);
                        System.out.println("Fail Apokrish apo Link" + throwable);
                        super.onFailure(throwable, jsonObject);
                    }
                });
            }
        }
    }
}
