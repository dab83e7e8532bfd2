/*
 * Wraps a HomeProblem so it can be thrown, using its text as the message.
 */
package com.jallaza.colophon.session

class HomeProblemException(val problem: HomeProblem) : Exception(problem.toString())
