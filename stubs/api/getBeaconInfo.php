<?php
// Stand-in for the web API: the places with their distance in km from the user, nearest first;
// with distance=si every place, else only those within NEAR_KM.
require __DIR__ . '/data.php';

$all = ($_GET['distance'] ?? '') === 'si';
$places = [];
foreach (load_places() as $place) {
    $place['distance'] = distance_km((float) $_GET['userLatitude'], (float) $_GET['userLongitude'],
        $place['latitude'], $place['longitude']);
    if ($all || $place['distance'] <= NEAR_KM) {
        $places[] = $place;
    }
}
usort($places, function ($a, $b) { return $a['distance'] <=> $b['distance']; });
echo json_encode(['places' => $places]);
