/*
 * Holds a start time, an end time and a label, with no accessors.
 */
package app.city;

public class TimeRange {
	private long startTime ;
	
	private long endTime;
	
    private String label;
   
}
