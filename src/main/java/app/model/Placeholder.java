package app.model;

/**
 * Empty class; RedeemTicketsFragment holds one instance as its helper field.
 */
public class Placeholder {
}
