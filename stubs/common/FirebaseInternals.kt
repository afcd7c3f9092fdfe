/*
 * Compile stand-in for a Firebase Common internal (not served here), under the name that
 * src/main/java/datacollection/DataCollectionConfig.java, a copy of its data-collection settings
 * store, gives it. Nothing in the program builds that store.
 */
package common

/** Where the data-collection setting's changes would be published. */
interface CommonSettings
