package it.alberex.livecamviewfree;

/**
 * Empty class
 */
final public class EmptyHolder
{
}
