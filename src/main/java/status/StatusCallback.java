package status;

/**
 * The callback of a pool's status request (see pool.PoolService.fetchSetupStatus and
 * fetchPoolStatus): it takes the status that the server answers, or the failure.
 */
public interface StatusCallback {
}
