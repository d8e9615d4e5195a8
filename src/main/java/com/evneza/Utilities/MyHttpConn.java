/*
 * Makes blocking REST calls to the users endpoint. REST_Caller turns a flat array of names and
 * values into request parameters and returns the raw response. The tf_ methods post the ThessFest
 * credentials and turn the JSON reply into an integer code, where -1 means no usable answer. A
 * successful authentication also stores the returned name in the shared static Tf_name.
 */
package com.evneza.Utilities;

import com.evneza.Constants.Constants_ThessFest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHttpConn {

    /**
     * Params must alternate name and value. An odd length throws ArrayIndexOutOfBoundsException
     * when the last name is read. An exception from Execute is only printed, and whatever
     * getResponse then holds is returned, which the callers treat as a failure when it is null.
     */
    public static String REST_Caller(String URL, String[] Params, RestClient.RequestMethod method)
    {
        System.out.println("Url :" + URL);

        RestClient clientCat = new RestClient(URL);
        for(int i=0; i< Params.length; i=i+2)
        {
            clientCat.AddParam(Params[i], Params[i+1]);
        }

        try {
            clientCat.Execute(method);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clientCat.getResponse();

    }

    /**
     * Returns the server's code field. It returns -1 when there is no response, when the body is
     * not JSON, or when the code field is missing.
     */
    public static int tf_register(String username, String password, String name)
    {
        int tf_code;
        String response = REST_Caller(Constants_ThessFest.IP+Constants_ThessFest.URL_Users,
                                      new String[]{"apiKey",Constants_ThessFest.API_KEY, "type","1", "id",username, "password",password, "name", name, "isNew","true"},
                                      RestClient.RequestMethod.POST);

        if (response == null)
        {
            tf_code = -1;
        }
        else
        {
            try{
                JSONObject jO = new JSONObject(response);
                tf_code = jO.getInt("code");
            }
            catch (JSONException e)
            {
                tf_code = -1;
            }

        }

        return tf_code;
    }


    /**
     * Example: the reply {"code":1} with no name field throws only at getString. Code 1 was
     * already read, so it is still returned while Tf_name keeps its old value. A reply of
     * {"code":0} returns 0 and leaves Tf_name untouched.
     */
    public static int tf_authenticate(String username, String password)
    {
        int tf_code = -1;

        String response = REST_Caller(Constants_ThessFest.IP+Constants_ThessFest.URL_Users,
                new String[]{"apiKey",Constants_ThessFest.API_KEY, "type","1", "id",username, "password",password},
                RestClient.RequestMethod.POST); // posted, so the password goes in the body and not in the address

        if (response == null)
        {
            tf_code = -1;
        }
        else
        {
            try{
                JSONObject jO = new JSONObject(response);
                tf_code = jO.getInt("code");
                if (tf_code ==1)
                {
                    Tf_name = jO.getString("name");
                }
            }
            catch (JSONException e)
            {
                // keep the code read so far
            }

        }

        return tf_code;
    }

    /**
     * Only tf_authenticate writes this, and only on code 1, so a later failed login leaves the
     * previous name in place.
     */
    public static  String Tf_name;
}
