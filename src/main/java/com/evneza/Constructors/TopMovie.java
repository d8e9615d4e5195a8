/*
 * Holds movie figures in one of two forms: frequency with hotness, or average rate with a count of
 * rates. The overloads differ only in whether the third argument is a double or a String.
 */
package com.evneza.Constructors;

public class TopMovie {
	public String MovieID;
	public String Frequency;
	public double Hotness;
    public String AvarageRate;
    public String NumOfRates;
public TopMovie(String movieID,String freq, double hotness){
this.MovieID=movieID;
this.Frequency=freq;
this.Hotness=hotness;
}
public TopMovie(String movieID, String average,String numOfRates){
this.MovieID=movieID;
this.AvarageRate=average;
this.NumOfRates=numOfRates;
}
}
