/*
 * Empties a FilterChain's recorded targets and indices and clears the last filter's links; links
 * between the filters themselves stay in place.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

class ClearFilterTask implements Runnable {
	final FilterChain owner;

	ClearFilterTask(FilterChain myFilterChain) {
		owner = myFilterChain;
	}

	@Override
	public void run() {
		owner.targets.removeAllElements();
		owner.targetIndices.removeAllElements();
		if(owner.filters != null && owner.filters.size() > 0){
			owner.filters.lastElement().resetInputs();
		}
	}
}
