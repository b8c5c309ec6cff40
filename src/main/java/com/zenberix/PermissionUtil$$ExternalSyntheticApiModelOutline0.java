/*
 * An empty final class with no fields or methods.
 */
package com.zenberix;

public final class PermissionUtil$$ExternalSyntheticApiModelOutline0 {
}
