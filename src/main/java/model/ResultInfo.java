package model;

/** Result of an order request (held by the pay screen). */
public class ResultInfo {
}
