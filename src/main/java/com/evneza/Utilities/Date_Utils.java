/*
 * Static helpers that convert between the app's date strings, minute-of-day integers and Unix
 * seconds, using Joda-Time. Screening dates have a space between the date and the time, and the
 * methods replace it with T so that the DateTime constructor reads them as ISO 8601 in the
 * device's default zone. Screening times are minutes after midnight: getScrTime formats them, and
 * getScrTimeStamp combines them with a date. TranslateDayAndMonth turns English day and month
 * names into Greek, and getScrDate uses it when the language is el.
 */
package com.evneza.Utilities;

import java.text.ParseException;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Date_Utils {
	
	
	
	//--next comes the Customized functionality to get the tweet date correct
	
	
	//We have to build a date string like 2003-12-13T00:00:00+00:00
		public static DateTime TweetString2Date(String dateSTR){
			
			
			// Expects space-separated parts: the day at index 0, the month abbreviation at 1, the
			// year at 2 and the time at 3. Fewer parts throw ArrayIndexOutOfBoundsException.
			String[] DateARR = dateSTR.split(" ");
			String daySTR = DateARR[0];
			String MonthSTR = DateARR[1];
			
			// Only the month abbreviation is parsed here, in English, to get its number; for
			// example, Dec gives 12.
			DateTimeFormatter format=DateTimeFormat.forPattern("MMM"); 
			DateTime instance = format.withLocale( Locale.ENGLISH ).parseDateTime( MonthSTR );
			int month_number = instance.getMonthOfYear();
			String yearSTR = DateARR[2];
			String timeSTR = DateARR[3];
			
			// The fixed +00:00 offset makes the built string a UTC time.
			String tz = "+00:00";
			
			// Example: "13 Dec 2003 10:20:30" builds "2003-12-13T10:20:30+00:00".
			DateTime TweetTime = new DateTime(yearSTR+"-"+String.valueOf(month_number)+"-"+daySTR+"T"+timeSTR+tz);
			
			return TweetTime;
			
		}
		
		
		
		
		
		
		//CALCULATE THE REAL HOUR OF THE SCREENING.
		
		public static String getScrTime(int scrTime){
			String s = "";
			

			String time1 = "";
			String time2 = "";
			try{
				// Example: 545 gives "9:5", and the split and padding below turn it into "09:05".
				time1 = scrTime/60+":"+(scrTime%60);

				String[] time_STR= time1.split(":");
				time1 = time_STR[0];
				time2 = time_STR[1];
				if( time1.length() == 1){
					time1 = "0"+time1;
				}
				if( time2.length() == 1){
					time2 = "0"+time2;
				}
				// 1440 gives hour 24, which is shown as "00:00". Larger values are not wrapped;
				// for example, 1500 gives "25:00".
				if(time1.equals("24")){
					time1 = "00";
				}
				s = time1 + ":" + time2;

			}catch(NumberFormatException nfe){return s;}


			return s;
			
		}
		
		
		

		/*Translates English day and month names
		 *to Greek
		 */

		public static String TranslateDayAndMonth(String dayMonth) {
			
			// Full English names map to full Greek forms and three-letter abbreviations map to
			// short forms. Anything else, including lowercase input, is returned unchanged.
			if(dayMonth.equals("Monday")){
				dayMonth = "Δευτέρα";
			}else if(dayMonth.equals("Tuesday")){
				dayMonth = "Τρίτη";
			}else if(dayMonth.equals("Wednesday")){
				dayMonth = "Τετάρτη";
			}else if(dayMonth.equals("Thursday")){
				dayMonth = "Πέμπτη";
			}else if(dayMonth.equals("Friday")){
				dayMonth = "Παρασκευή";
			}else if(dayMonth.equals("Saturday")){
				dayMonth = "Σάββατο";
			}else if(dayMonth.equals("Sunday")){
				dayMonth = "Κυριακή";
			}else if(dayMonth.equals("January")){
				dayMonth = "Ιανουαρίου";
			}else if(dayMonth.equals("February")){
				dayMonth = "Φεβρουαρίου";
			}else if(dayMonth.equals("March")){
				dayMonth = "Μαρτίου";
			}else if(dayMonth.equals("April")){
				dayMonth = "\u0391\u03c0\u03c1\u03b9\u03bb\u1f30\u03bf\u03c5";
			}else if(dayMonth.equals("May")){
				dayMonth = "\u039c\u03ac\u03b9\u03bf\u03cd";
			}else if(dayMonth.equals("June")){
				dayMonth = "Ιουνίου";
			}else if(dayMonth.equals("July")){
				dayMonth = "Ιουλίου";
			}else if(dayMonth.equals("August")){
				dayMonth = "Αυγούστου";
			}else if(dayMonth.equals("September")){
				dayMonth = "Σεπτεμβρίου";
			}else if(dayMonth.equals("October")){
				dayMonth = "Οκτωβρίου";
			}else if(dayMonth.equals("November")){
				dayMonth = "Νοεμβρίου";
			}else if(dayMonth.equals("December")){
				dayMonth = "Δεκεμβρίου";
			}else if(dayMonth.equals("Mon")){
				dayMonth = "Δευ";
			}else if(dayMonth.equals("Tue")){
				dayMonth = "Τρί";
			}else if(dayMonth.equals("Wed")){
				dayMonth ="Τετ";
			}else if(dayMonth.equals("Thu")){
				dayMonth = "Πέμ";
			}else if(dayMonth.equals("Fri")){
				dayMonth = "Παρ";
			}else if(dayMonth.equals("Sat")){
				dayMonth = "Σάβ";
			}else if(dayMonth.equals("Sun")){
				dayMonth = "Κυρ";
			}else if(dayMonth.equals("Jan")){
				dayMonth = "Ιαν";
			}else if(dayMonth.equals("Feb")){
				dayMonth = "Φεβ";
			}else if(dayMonth.equals("Mar")){
				dayMonth = "Μάρ";
			}else if(dayMonth.equals("Apr")){
				dayMonth = "Απρ";
			}else if(dayMonth.equals("May")){
				dayMonth = "Μάι";
			}else if(dayMonth.equals("Jun")){
				dayMonth = "Ιού";
			}else if(dayMonth.equals("Jul")){
				dayMonth = "Ιού";
			}else if(dayMonth.equals("Aug")){
				dayMonth = "\u0391\u03cd\u03b3";
			}else if(dayMonth.equals("Sep")){
				dayMonth = "Σεπ";
			}else if(dayMonth.equals("Oct")){
				dayMonth = "Οκτ";
			}else if(dayMonth.equals("Nov")){
				dayMonth = "Νοέ";
			}else if(dayMonth.equals("Dec")){
				dayMonth = "Δεκ";
			}

			return dayMonth;
		}


		public static String getMovieHour(int minutesFromMidnight){

				// The hour is never padded. A zero minute gets an extra "0", so 600 gives "10:00"
				// and 630 gives "10:30".
				int MovHour = minutesFromMidnight / 60;
				int MovMinutes = minutesFromMidnight % 60;
				String TimeSTR;
				if( MovMinutes != 0){
					TimeSTR = MovHour+":"+MovMinutes;
				}else{
					TimeSTR = MovHour+":"+MovMinutes+"0";
				}
				return TimeSTR;

		
		}


		public static String getScrDate(String scrDate, String LangSTR) {

			// Example: a Friday the 5th gives "Fri 5", or the Greek short day followed by 5 when
			// LangSTR is el.
			String s = scrDate.replace(" ", "T");

			DateTime scr_date = new DateTime(s);

			DateTime.Property pDoW = scr_date.dayOfWeek();
			String strDay = pDoW.getAsText( Locale.ENGLISH).substring(0, 3);
			int dayOfMonth = scr_date.getDayOfMonth();



			if(LangSTR.equals("el")){
				return TranslateDayAndMonth(strDay)+" "+dayOfMonth;
			}else{
				return strDay+" "+dayOfMonth;
			}

		}




		/**
		 * Returns the month zero-based (January is 0), the numbering java.util.Calendar uses.
		 */
		public static int getNomMonth(String screening_date) {

			String s = screening_date.replace(" ", "T");
			DateTime scr_date = new DateTime(s);
			int month = scr_date.getMonthOfYear();
			return getCalMonth(month);
		}

		private static int getCalMonth(int month) {

			// For Joda months 1 to 12 this yields month minus one; any other value falls through
			// to 0.
			int i=0;
			switch (month) {
			case 1:
				i = 0;
				break;
			case 2:
				i = 1;
				break;
			case 3:
				i = 2;
				break;
			case 4:
				i = 3;
				break;
			case 5:
				i = 4;
				break;
			case 6:
				i = 5;
				break;
			case 7:
				i = 6;
				break;
			case 8:
				i = 7;
				break;
			case 9:
				i = 8;
				break;
			case 10:
				i = 9;
				break;
			case 11:
				i = 10;
				break;
			case 12:
				i = 11;
				break;
			}
			return i;
		}


		/**
		 * Minutes since midnight in the default zone, from 0 to 1439, the same unit as the
		 * screening times passed to getScrTime.
		 */
		public static int getCurrentMinAfterMidNight() {

			DateTime dt = new DateTime();
			return dt.getMinuteOfDay();

		}
		
		//We get the timestamp for the specific screening
		public static Long getScrTimeStamp(String scr_date, int scr_hour) throws ParseException{
			
			// Only the date part before the first space is kept; the time of day comes from
			// scr_hour.
			String[] dateStr = scr_date.split(" ");
			
			// 1440 becomes 1439, giving 23:59 of the same date. Otherwise getScrTime's "00:00"
			// would place the screening at the start of that date.
			if(scr_hour == 1440){
				scr_hour = scr_hour-1;
			}
			
			// No offset is given, so the default zone applies, and dividing the millis by 1000
			// gives Unix seconds.
			DateTime dt = new DateTime(dateStr[0]+"T"+getScrTime(scr_hour)+":00");
			return dt.getMillis()/1000;
		}
		
		//We get the timestamp for specfic date
		public static long getTimeStamp(String Time){
			
			
			String s = Time.replace(" ", "T");
			
			DateTime dt = new DateTime(s);
			
			return dt.getMillis()/1000;
		}
		
		/**
		 * The month is not padded but the other fields after the year are, so the output looks
		 * like "2014-3-07 09:05:00".
		 */
		public static String getHumanRedableTime(long millis) {
			DateTime dt = new DateTime(millis);
			
			String date = "";
			date+=dt.getYear()+"-";
			date+=dt.getMonthOfYear()+"-";
			date+=getCanonical(dt.getDayOfMonth())+" ";
			date+=getCanonical(dt.getHourOfDay())+":";
			date+=getCanonical(dt.getMinuteOfHour())+":";
			date+=getCanonical(dt.getSecondOfMinute());
			return date;
		}
		/**
		 * Values 0 to 9 get one leading zero; larger values are returned as they are.
		 */
		private static String getCanonical(int value) {
			return value>9? String.valueOf(value) : "0"+value;
		}
}
