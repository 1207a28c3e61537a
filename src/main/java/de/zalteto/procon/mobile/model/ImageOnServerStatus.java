/*
 * Three-state answer to whether an image exists on the server.
 */
package de.zalteto.procon.mobile.model;

public enum ImageOnServerStatus {
    AVAILABLE, UNAVAILABLE, UNKNOWN
}
