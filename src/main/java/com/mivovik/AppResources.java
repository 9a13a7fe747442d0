/*
 * Declares an empty final class with no declared members and no behavior.
 */
package com.mivovik;

public final class AppResources {
    
}
