/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.dranevo.velrono.aliservice;

public class AliTest {
}
