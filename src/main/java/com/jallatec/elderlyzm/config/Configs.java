/*
 * Declares an empty configuration class with no fields or methods.
 */
package com.jallatec.elderlyzm.config;

public class Configs {}
