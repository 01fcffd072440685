package com.dranevo.velrono.utils;

/**
 * 切换场景
 */

public class CutscenesUtil {
}
