// Placeholder (theme helper) for root's MainActivity; the lead deletes this file when it lands.
package org.jallaza.sepia

class MainActivity : androidx.activity.ComponentActivity()
