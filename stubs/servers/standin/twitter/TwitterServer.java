/*
 * Stand-in for Twitter's REST API v1.1 and OAuth 1.0a endpoints, as twitter4j 3.0.6 and signpost 1.2.1.2
 * call them: a small Twitter kept in memory over the users and tweets of tweets.json (beside this class).
 * Signatures are not checked; the oauth_token of a request names its user. The access token of a user is
 * "at-" + screen_name; the browser's authorize step signs in the first user of tweets.json. The users'
 * pictures (/img/) need no token; they are drawn like the festival stand-in's photos.
 */
package standin.twitter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.festival.FestivalServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike Twitter, which reports the favorited and retweeted flags for the signed-in user, this
 * stub sets them on the shared tweet object, so one user's retweet or favourite shows as theirs to
 * every other user. New ids come from the last tweet's id plus one rather than Twitter's id
 * scheme.
 */
public class TwitterServer implements HttpHandler {

	public static class User {
		public long id;
		public String name, screen_name, profile_image_url;
	}

	public static class Tweet {
		public long id;
		public String text, created_at, in_reply_to_screen_name;
		public Long in_reply_to_status_id;
		public boolean favorited, retweeted;
		public int retweet_count;
		public User user;
		public Tweet retweeted_status;
		/** Where it was sent from: {"type": "Point", "coordinates": [long, lat]}. */
		public Map<String, Object> coordinates;
	}

	static class Seed {
		List<User> users;
		List<Tweet> tweets;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer server;
	private final List<User> users;
	private final List<Tweet> tweets;
	private final List<Tweet> posted = new ArrayList<Tweet>(), retweets = new ArrayList<Tweet>();
	private final List<Long> favourites = new ArrayList<Long>();
	private final List<String> follows = new ArrayList<String>();
	private final Map<String, String> callbacks = new HashMap<String, String>(), verifiers = new HashMap<String, String>();
	private int requestTokens;

	private TwitterServer(int port) throws IOException {
		Seed seed = gson.fromJson(new InputStreamReader(TwitterServer.class.getResourceAsStream("tweets.json"), "UTF-8"), Seed.class);
		users = seed.users;
		tweets = seed.tweets;
		for (Tweet t : tweets) {
			t.user = user(t.user.id, null);
			if (t.retweeted_status != null)
				t.retweeted_status = tweet(t.retweeted_status.id);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static TwitterServer start(int port) throws IOException {
		return new TwitterServer(port);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Twitter stand-in on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8766).port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Statuses posted through statuses/update.json, replies included. */
	public synchronized List<Tweet> posted() {
		return new ArrayList<Tweet>(posted);
	}

	/** The retweets made; each one's retweeted_status is the original. */
	public synchronized List<Tweet> retweets() {
		return new ArrayList<Tweet>(retweets);
	}

	/** Ids of the favourited statuses. */
	public synchronized List<Long> favourites() {
		return new ArrayList<Long>(favourites);
	}

	/** Screen names followed. */
	public synchronized List<String> follows() {
		return new ArrayList<String>(follows);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		User me = null;
		for (User u : users)
			if (("at-" + u.screen_name).equals(p.get("oauth_token")))
				me = u;
		Matcher retweet = Pattern.compile("/1.1/statuses/retweet/(\\d+)\\.json").matcher(path);

		if (path.equals("/oauth/request_token")) {
			String token = "rt-" + ++requestTokens;
			callbacks.put(token, p.get("oauth_callback"));
			send(ex, 200, "oauth_token=" + token + "&oauth_token_secret=rts-" + requestTokens + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize")) {
			String token = p.get("oauth_token");
			if (callbacks.get(token) == null) {
				send(ex, 401, "Invalid request token");
				return;
			}
			verifiers.put(token, "v-" + token);
			ex.getResponseHeaders().set("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=v-" + token);
			// Redirects straight back to the callback. Twitter instead shows a sign-in and
			// approval page here and redirects only once the user accepts.
			ex.sendResponseHeaders(302, -1);
			ex.close();
		} else if (path.equals("/oauth/access_token")) {
			String verifier = verifiers.remove(p.get("oauth_token"));
			if (verifier == null || !verifier.equals(p.get("oauth_verifier"))) {
				send(ex, 401, "Invalid request token or verifier");
				return;
			}
			User u = users.get(0);
			send(ex, 200, "oauth_token=at-" + u.screen_name + "&oauth_token_secret=ats-" + u.screen_name
					+ "&user_id=" + u.id + "&screen_name=" + u.screen_name);
		} else if (path.startsWith("/img/")) {
			ex.getResponseHeaders().set("Content-Type", "image/png");
			send(ex, 200, FestivalServer.photo(path));
		} else if (me == null) {
			error(ex, 401, 89, "Invalid or expired token");
		} else if (path.equals("/1.1/account/verify_credentials.json")) {
			json(ex, me);
		} else if (path.equals("/1.1/search/tweets.json")) {
			json(ex, search(p));
		} else if (path.equals("/1.1/statuses/update.json")) {
			// No checks are made on the status text. Twitter refuses text that is too long or that
			// duplicates the user's previous status, but here any text is posted.
			Tweet t = post(me, p.get("status"));
			if (p.containsKey("lat")) {
				t.coordinates = new LinkedHashMap<String, Object>();
				t.coordinates.put("type", "Point");
				t.coordinates.put("coordinates", new double[] { Double.parseDouble(p.get("long")), Double.parseDouble(p.get("lat")) });
			}
			if (p.containsKey("in_reply_to_status_id")) {
				t.in_reply_to_status_id = Long.valueOf(p.get("in_reply_to_status_id"));
				Tweet to = tweet(t.in_reply_to_status_id);
				t.in_reply_to_screen_name = to == null ? null : to.user.screen_name;
			}
			posted.add(t);
			json(ex, t);
		} else if (retweet.matches()) {
			Tweet original = tweet(Long.parseLong(retweet.group(1)));
			if (original == null) {
				error(ex, 404, 144, "No status found with that ID.");
				return;
			}
			if (original.retweeted_status != null)
				original = original.retweeted_status;
			Tweet t = post(me, "RT @" + original.user.screen_name + ": " + original.text);
			t.retweeted_status = original;
			// Retweeting the same status a second time succeeds here and raises retweet_count
			// again. Twitter answers an already retweeted tweet with an error.
			original.retweeted = true;
			original.retweet_count++;
			retweets.add(t);
			json(ex, t);
		} else if (path.equals("/1.1/favorites/create.json")) {
			Tweet status = tweet(Long.parseLong(p.get("id")));
			if (status == null) {
				error(ex, 404, 144, "No status found with that ID.");
				return;
			}
			status.favorited = true;
			// A second favourite of the same status succeeds here and adds its id to favourites
			// again. Twitter answers an already favorited status with an error.
			favourites.add(status.id);
			json(ex, status);
		} else if (path.equals("/1.1/friendships/create.json")) {
			User u = user(p.containsKey("user_id") ? Long.parseLong(p.get("user_id")) : 0, p.get("screen_name"));
			if (u == null) {
				error(ex, 404, 34, "Sorry, that page does not exist");
				return;
			}
			follows.add(u.screen_name);
			json(ex, u);
		} else {
			error(ex, 404, 34, "Sorry, that page does not exist");
		}
	}

	/** Newest first; the tweets that match the query as Twitter reads it (see matches). */
	private Map<String, Object> search(Map<String, String> p) throws IOException {
		String q = p.get("q");
		// Twitter caps count at 100; this stub has no cap and returns as many matches as are asked
		// for.
		int count = p.containsKey("count") ? Integer.parseInt(p.get("count")) : 15;
		long maxId = p.containsKey("max_id") ? Long.parseLong(p.get("max_id")) : Long.MAX_VALUE;
		long sinceId = p.containsKey("since_id") ? Long.parseLong(p.get("since_id")) : 0;
		List<Tweet> found = new ArrayList<Tweet>();
		for (int i = tweets.size() - 1; i >= 0 && found.size() < count; i--) {
			Tweet t = tweets.get(i);
			if (t.id <= maxId && t.id > sinceId && matches(q, t))
				found.add(t);
		}
		String query = URLEncoder.encode(q, "UTF-8");
		long max = found.isEmpty() ? 0 : found.get(0).id;
		Map<String, Object> meta = new LinkedHashMap<String, Object>();
		meta.put("completed_in", 0.001);
		meta.put("max_id", max);
		meta.put("since_id", sinceId);
		meta.put("refresh_url", "?since_id=" + max + "&q=" + query + "&include_entities=1");
		if (found.size() == count)
			meta.put("next_results", "?max_id=" + (found.get(count - 1).id - 1) + "&q=" + query + "&count=" + count + "&include_entities=1");
		meta.put("count", count);
		meta.put("query", query);
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("statuses", found);
		result.put("search_metadata", meta);
		return result;
	}

	private static boolean matches(String q, Tweet t) {
		if (q.contains("exclude:retweets") && t.retweeted_status != null)
			return false;
		String text = t.text.toLowerCase(Locale.ROOT);
		// Each term (a word or a "quoted phrase") must be in the text (case-insensitive); OR joins the two terms beside it.
		Matcher term = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(q);
		boolean all = true, group = true, or = false;
		while (term.find()) {
			if ("OR".equals(term.group(2))) {
				or = true;
				continue;
			}
			String word = term.group(1) != null ? term.group(1) : term.group(2);
			// Terms are matched as substrings, so "cat" also matches "category", where Twitter
			// matches whole words. A leading minus is not read as negation: "-word" is looked for
			// literally. Every exclude: operator is ignored here except exclude:retweets, which
			// the check at the top of this method handles.
			boolean found = word.contains("exclude:") || text.contains(word.toLowerCase(Locale.ROOT));
			if (!or)
				all &= group;
			group = or ? group || found : found;
			or = false;
		}
		return all && group;
	}

	private Tweet post(User me, String text) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		Tweet t = new Tweet();
		t.id = tweets.get(tweets.size() - 1).id + 1;
		t.text = text;
		t.created_at = format.format(new Date());
		t.user = me;
		tweets.add(t);
		return t;
	}

	private Tweet tweet(long id) {
		for (Tweet t : tweets)
			if (t.id == id)
				return t;
		return null;
	}

	private User user(long id, String screenName) {
		for (User u : users)
			if (u.id == id || u.screen_name.equalsIgnoreCase(screenName))
				return u;
		return null;
	}

	/** Query and form parameters, and the OAuth ones of the Authorization header. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			body.write(buf, 0, n);
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth == null ? "" : auth);
		while (m.find())
			p.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		return p;
	}

	private void json(HttpExchange ex, Object o) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		send(ex, 200, gson.toJson(o));
	}

	private void error(HttpExchange ex, int status, int code, String message) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		send(ex, status, "{\"errors\":[{\"message\":\"" + message + "\",\"code\":" + code + "}]}");
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		send(ex, status, body.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
