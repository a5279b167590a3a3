/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.pribedor.car.entity;

public class HighQualityCars {
}
