/*
 * Pairs a home identifier string with the problem reported for it.
 */
package com.jallaza.colophon.session

data class HomeIssue(val home: String, val problem: HomeProblem)
