/*
 * Deployment targets; EventConfig maps each one to a base URL and security rules.
 */
package com.telletix.entities;

public enum Environment {
    Dev,
    Test,
    Stage,
    Production
}
