/*
 * Holds one tweet's display data: original id, author screen and full names, profile image URL,
 * text, creation time, retweeter name and a retweet flag.
 */
package com.evneza.Constructors;

public class TweetObject {
public long TweetOrgId;
public String profileImageUrl;
public String userFullName;
public String tweetText;
public String tweetTimeCreated;
public String userScreenName;
    public String Retweter;
public boolean isRetweeted;

    /**
     * The screen name comes before the full name, and both are Strings, so a swapped call still
     * compiles.
     */
    public TweetObject(long tw_org_id,String userScreenName, String user_full_name, String ProfileImageUrl,String Text, String TimeCreated, String retweeter, boolean isRetweeted ) {
       this.TweetOrgId=tw_org_id;
       this.profileImageUrl=ProfileImageUrl;
       this.userFullName=user_full_name;
       this.tweetText=Text;
       this.tweetTimeCreated=TimeCreated;
       this.userScreenName=userScreenName;
       this.isRetweeted=isRetweeted;
       this.Retweter=retweeter;
    }
	
}
