/*
 * An empty class with no fields or methods.
 */
package com.zendalin.laughterload.domains;

public class State {
}
