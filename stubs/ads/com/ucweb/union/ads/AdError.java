/*
 * Stand-in for the ads SDK com.ucweb.union.ads, which no registry here serves. It serves no ad:
 * it only lets the app's code run.
 */
package com.ucweb.union.ads;

/** Why no ad was served. */
public class AdError {
}
