package model;

/**
 * The codec that the values of one type are stored and sent with, as a type keeps it in its POOL
 * constant.
 */
public interface Pool {
}
