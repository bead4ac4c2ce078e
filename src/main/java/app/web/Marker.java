package app.web;

// marker interface
public interface Marker {}
