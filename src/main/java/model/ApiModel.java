package model;

/** Marks a request or reply body of the app's HTTP API. */
public interface ApiModel {
}
