/*
 * Contract with a single no-argument upgrade() step for implementers.
 */
package com.bradario.bunnyevo.gameobjects;

public interface IUpgradeDivinity {
    void upgrade();
}
