package se.valreria.business.login.seller.shifts.details

/**
 * The shift details component's module; it holds nothing.
 */
class ShiftDetailsModule
