/*
 * Declares an empty helper class with no fields or methods.
 */
package com.jallatec.elderlyzm.helper;

public class SpHelper {}
