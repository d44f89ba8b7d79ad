package com.vallaria.jni.quantizer;

/**
 * Neural-net colour quantizer: learns netsize colours from pixels read as b,g,r byte triples. Call
 * quantize() before findNearest().
 */
class ColorQuantizer {
	// four primes near 500 - assume no image has a length so large
	// that it is divisible by all four primes
	protected final static int prime1 = 499;
	protected final static int prime2 = 491;
	protected final static int prime3 = 487;
	protected final static int prime4 = 503;
	// minimum size for input image
	protected final static int minpicturebytes = (3 * prime4);
	// number of colours used
	protected final static int netsize = 255;
	protected final static int maxnetpos = (netsize - 1);
	// bias for colour values
	protected final static int netbiasshift = 4;
	// no. of learning cycles
	protected final static int ncycles = 100;
	// defs for freq and bias
	protected final static int initbiasshift = 16;
	protected final static int freqshift = 10;
	protected final static int gammashift = 10;
	protected final static int betashift = 10;
	/**
	 * beta = 1 << 6 = 64 and betagamma = 1 << 16 = 65536, in the 16-bit fixed point of freq and
	 * bias.
	 */
	protected final static int beta = (1 << (initbiasshift - betashift));
	protected final static int betagamma = (1 << (initbiasshift + gammashift - betashift));
	// defs for decreasing radius factor:
	// radius starts at initrad, biased by 6 bits, and decreases by a
	// factor of 1/30 each cycle
	protected final static int initrad = (netsize >> 3);
	protected final static int radiusbiasshift = 6;
	protected final static int radiusbias = (1 << radiusbiasshift);
	/**
	 * initrad = 255 >> 3 = 31, so initradius = 31 * 64 = 1984. radiusWeights has 31 slots and rad
	 * never grows, so it always fits.
	 */
	protected final static int initradius = (initrad * radiusbias);
	// defs for decreasing alpha factor
	// alpha starts at 1.0, biased by 10 bits
	protected final static int alphabiasshift = 10;
	protected final static int initalpha = (1 << alphabiasshift);
	protected int alphadec;
	// radbias and alpharadbias used for radpower calculation
	final static protected int radbiasshift = 8;
	final static protected int radbias = (1 << radbiasshift);
	final static protected int alpharadbshift = (alphabiasshift + radbiasshift);
	final static protected int alpharadbias = (1 << alpharadbshift);
	// length of the input image in bytes
	protected int length;
	// sampling factor
	protected int sampleFactor;
	// input image itself
	protected byte[] pixels;
	// the network itself
	protected int[][] network;
	// for network lookup - really 256
	protected int[] colorIndex = new int[256];
	// bias and freq arrays for learning
	protected int[] bias = new int[netsize];
	// freq[i]+=beta; bias[i]-=betagamma;
	protected int[] freq = new int[netsize];
	// radpower[i] = alpha*(((radius*radius - i*i)*radbias)/(radius*radius))
	protected int[] radiusWeights = new int[initrad];

	/**
	 * Keeps the pixels reference. Neuron i starts grey; for i = 254, (254 << 12) / 255 = 4079,
	 * which unbiases to 254. freq starts at 65536 / 255 = 257.
	 */
	public ColorQuantizer(byte[] pixels, int length, int sampleFactor) {
		this.pixels = pixels;
		this.length = length;
		this.sampleFactor = sampleFactor;
		network = new int[netsize][];
		for (int i = 0; i < netsize; i++) {
			// initialise network in grey scale, biased by netbiasshift
			network[i] = new int[]{
				(i << (netbiasshift + 8)) / netsize,
				(i << (netbiasshift + 8)) / netsize,
				(i << (netbiasshift + 8)) / netsize,
				0
			};

			freq[i] = (1 << initbiasshift) / netsize;
			bias[i] = 0;
		}
	}

	/**
	 * Returns the colour map <br/>
	 * <br/>
	 * It is netsize*3 = 765 bytes large.
	 */
	public byte[] getColormap() {
		// index inverts column 3, so this needs unbiasNetwork() first. The map lists colours in
		// pre-sort neuron order, matching what findNearest() returns.
		byte[] map = new byte[3 * netsize];
		int[] index = new int[netsize];
		for (int i = 0; i < netsize; i++)
			index[network[i][3]] = i;
		int k = 0;
		for (int i = 0; i < netsize; i++) {
			int j = index[i];
			map[k++] = (byte) (network[j][0]);
			map[k++] = (byte) (network[j][1]);
			map[k++] = (byte) (network[j][2]);
		}
		return map;
	}

	/**
	 * Selection-sorts the network by green. colorIndex[g] then gives a start position near the
	 * entries with that green. Green must already be unbiased to 0..255.
	 */
	public void buildIndex() {
		int previouscol = 0, startpos = 0;
		for (int i = 0; i < netsize; i++) {
			int[] p = network[i];
			int smallpos = i;
			// index on g
			int smallval = p[1];
			// find smallest in i..netsize-1
			for (int j = i + 1; j < netsize; j++) {
				int[] q = network[j];
				if (q[1] < smallval) {
					smallpos = j;
					smallval = q[1];
				}
			}
			int[] q = network[smallpos];
			// swap p (i) and q (smallpos) entries
			if (i != smallpos) {
				int temp = q[0];
				q[0] = p[0];
				p[0] = temp;
				temp = q[1];
				q[1] = p[1];
				p[1] = temp;
				temp = q[2];
				q[2] = p[2];
				p[2] = temp;
				temp = q[3];
				q[3] = p[3];
				p[3] = temp;
			}
			// smallval entry is now in position i
			if (smallval != previouscol) {
				// Midpoint between the start of the previous green run and the start of this one.
				colorIndex[previouscol] = (startpos + i) >> 1;
				for (int j = previouscol + 1; j < smallval; j++)
					colorIndex[j] = i;
				previouscol = smallval;
				startpos = i;
			}
		}
		colorIndex[previouscol] = (startpos + maxnetpos) >> 1;
		for (int j = previouscol + 1; j < 256; j++)
			colorIndex[j] = maxnetpos; // really 256
	}

	/**
	 * Main Learning Loop
	 */
	public void learn() {
		int i, j, b, g, r;
		int radius, rad, alpha, step, delta, samplepixels;
		byte[] p;
		int pix, lim;

		// Below 1509 bytes every pixel is sampled.
		if (length < minpicturebytes)
			sampleFactor = 1;

		// sampleFactor 1 gives alphadec 30; sampleFactor 10 gives 33, so alpha decays more slowly.
		alphadec = 30 + ((sampleFactor - 1) / 3);
		p = pixels;
		pix = 0;
		lim = length;
		// For example, 300000 bytes at sampleFactor 10 gives 10000 samples and delta = 100, so
		// decay runs every 100 samples.
		samplepixels = length / (3 * sampleFactor);
		delta = samplepixels / ncycles;
		alpha = initalpha;
		radius = initradius;

		rad = radius >> radiusbiasshift;
		if (rad <= 1)
			rad = 0;

		for (i = 0; i < rad; i++)
			radiusWeights[i] = (rad * rad - i * i) * radbias / (rad * rad) * alpha;

		// step through the image with a prime stride so the samples are spread over it
		if (length < minpicturebytes)
			step = 3;
		else if ((length % prime1) != 0)
			step = 3 * prime1;
		else {
			if ((length % prime2) != 0)
				step = 3 * prime2;
			else {
				if ((length % prime3) != 0)
					step = 3 * prime3;
				else
					step = 3 * prime4;
			}
		}
		i = 0;
		while (i < samplepixels) {
			b = (p[pix + 0] & 0xFF) << netbiasshift;
			g = (p[pix + 1] & 0xFF) << netbiasshift;
			r = (p[pix + 2] & 0xFF) << netbiasshift;

			j = contest(b, g, r);
			alterSingle(alpha, j, b, g, r);
			if (rad != 0)
				alterNeighbors(rad, j, b, g, r);
			// alter neighbours

			pix += step;
			// wrap around to the start of the image
			if (pix >= lim)
				pix -= length;

			i++;
			if (delta == 0)
				delta = 1;
			if (i % delta == 0) {
				// One decay step takes alpha from 1024 to 990 and radius from 1984 to 1918, so rad
				// drops from 31 to 29.
				alpha -= alpha / alphadec;
				radius -= radius / 30;
				rad = radius >> radiusbiasshift;
				if (rad <= 1)
					rad = 0;

				for (j = 0; j < rad; j++)
					radiusWeights[j] = (rad * rad - j * j) * 256 / (rad * rad) * alpha;
			}
		}
	}

	/**
	 * Search for RGB values in the colormap
	 */
	public int findNearest(int r, int g, int b) {
		int dist, a;
		int bestpos = -1;
		int best = 1000;// (biggest possible dist is 256*3)
		int koordinat = colorIndex[g];

		int up = koordinat; // start at colorIndex[g] and work outwards
		int down = koordinat - 1;

		while ((up < netsize) || (down >= 0)) {
			if (up < netsize) {
				int p[] = network[up];
				dist = p[1] - g; // inspect the cell up
				// The entries are sorted by green, so once the green gap alone reaches best, no
				// further entry in this direction can win.
				if (dist >= best)
					up = netsize; // stop iterating
				else {
					up++;
					if (dist < 0)
						dist = -dist;
					a = p[0] - b;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < best) {
						a = p[2] - r;
						if (a < 0)
							a = -a;
						dist += a;
						if (dist < best) {
							best = dist;
							bestpos = p[3];
						}
					}
				}
			}
			if (down >= 0) {
				int p[] = network[down];
				dist = g - p[1]; // inspect the cell down

				if (dist >= best)
					down = -1; // stop iterating
				else {
					down--;
					if (dist < 0)
						dist = -dist;
					a = p[0] - b;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < best) {
						a = p[2] - r;
						if (a < 0)
							a = -a;
						dist += a;
						if (dist < best) {
							best = dist;
							bestpos = p[3];
						}
					}
				}
			}
		}
		return (bestpos);
	}

	public byte[] quantize() {
		// Learning runs on biased values. Column 3 must be recorded before buildIndex swaps
		// entries, or results could not be mapped back.
		learn();
		// Unbias network to give byte values 0..255 and record position i to prepare for sort
		unbiasNetwork();
		// Sort network and build colorIndex
		buildIndex();
		// Color map
		return getColormap();
	}

	public void unbiasNetwork() {
		for (int i = 0; i < netsize; i++) {
			network[i][0] >>= netbiasshift;
			network[i][1] >>= netbiasshift;
			network[i][2] >>= netbiasshift;
			network[i][3] = i; // record colour no
		}
	}

	/***
	 * Search for biased BGR values: finds the closest neuron (min dist) and updates freq,
	 * finds the best neuron (min dist-bias) and returns its position.
	 * For frequently chosen neurons, freq[i] is high and bias[i] is negative.
	 * @return index of 'winning' neuron
	 */
	protected int contest(int b, int g, int r) {
		int i, dist, a, biasdist, betafreq;
		int bestpos, bestbiaspos, bestd, bestbiasdist;
		// Integer.MAX_VALUE. Any real distance is below it, so bestpos is never -1 at the end.
		bestd = ~(1 << 31);
		bestbiasdist = bestd;
		bestpos = -1;
		bestbiaspos = bestpos;

		for (i = 0; i < netsize; i++) {
			int state[] = network[i];
			dist = state[0] - b;
			if (dist < 0)
				dist = -dist;
			a = state[1] - g;
			if (a < 0)
				a = -a;
			dist += a;
			a = state[2] - r;
			if (a < 0)
				a = -a;
			dist += a;
			if (dist < bestd) {
				bestd = dist;
				bestpos = i;
			}
			// Shifting bias right by 12 brings it from 16-bit fixed point down to the 4-bit colour
			// bias.
			biasdist = dist - ((bias[i]) >> (initbiasshift - netbiasshift));
			if (biasdist < bestbiasdist) {
				bestbiasdist = biasdist;
				bestbiaspos = i;
			}
			// Every neuron's freq decays by 1/1024 and its bias rises. Only the nearest neuron is
			// then penalised.
			betafreq = (freq[i] >> freqshift);
			freq[i] -= betafreq;
			bias[i] += (betafreq << gammashift);
		}
		freq[bestpos] += beta;
		bias[bestpos] -= betagamma;
		return (bestbiaspos);
	}

	protected void alterSingle(int alpha, int i, int b, int g, int r) {
		/**move neuron i towards biased (b,g,r) by factor alpha*/
		int n[] = network[i];
		// The neuron moves alpha/1024 of the way to the sample; alpha = 1024 moves it right onto
		// it.
		n[0] -= (alpha * (n[0] - b)) / initalpha;
		n[1] -= (alpha * (n[1] - g)) / initalpha;
		n[2] -= (alpha * (n[2] - r)) / initalpha;
	}

	protected void alterNeighbors(int rad, int i, int b, int g, int r) {
		/**move neighbouring neurons towards biased (b,g,r) by factor alpha*/
		int j, k, lo, hi, a, m;
		// lo and hi are exclusive bounds, clamped to -1 and netsize.
		lo = i - rad;
		if (lo < -1)
			lo = -1;
		hi = i + rad;
		if (hi > netsize)
			hi = netsize;

		j = i + 1;
		k = i - 1;
		// m starts at 1, because the centre weight was already applied by alterSingle.
		m = 1;
		while ((j < hi) || (k > lo)) {
			a = radiusWeights[m++];
			if (j < hi) {
				int p[] = network[j++];
				try {
					// a already includes alpha times the 256-based radial fraction, so dividing by
					// 2^18 scales both.
					p[0] -= (a * (p[0] - b)) / alpharadbias;
					p[1] -= (a * (p[1] - g)) / alpharadbias;
					p[2] -= (a * (p[2] - r)) / alpharadbias;
				} catch (Exception ignored) {
				}
			}
			if (k > lo) {
				int p[] = network[k--];
				try {
					p[0] -= (a * (p[0] - b)) / alpharadbias;
					p[1] -= (a * (p[1] - g)) / alpharadbias;
					p[2] -= (a * (p[2] - r)) / alpharadbias;
				} catch (Exception ignored) {
				}
			}
		}
	}
}
