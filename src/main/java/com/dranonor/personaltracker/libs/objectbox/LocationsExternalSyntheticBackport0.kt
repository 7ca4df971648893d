/*
 * Declares an empty class with no fields or methods.
 */
package com.dranonor.personaltracker.libs.objectbox

class LocationsExternalSyntheticBackport0 {
}
